// Stand-in for the rd popup model's RdPopupSubmenuRequest: the client's request to open the submenu of an item.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.util.reactive.Property

class RdPopupSubmenuRequest(val expandedItem: Int) {
  val submenu: Property<RdPopupSubmenuModel?> = Property(null)
}
