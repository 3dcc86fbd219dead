// Stand-in for the rd popup model's RdPopupSubmenuModel: a submenu: its items and the call that runs one.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class RdPopupSubmenuModel(val title: String?, val isSpeedSearchEnabled: Boolean, val closeOnExecute: Boolean) {
  val items: Property<RdPopupMenuModelItems?> = Property(null)
  /** Runs the item of the given id; answers whether the menu may close. */
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val isPrepared: Property<Boolean> = Property(false)
}
