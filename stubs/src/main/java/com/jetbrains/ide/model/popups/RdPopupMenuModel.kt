// Stand-in for the rd popup model's RdPopupMenuModel: a menu popup shown on the client: items and the calls that run, preview and expand them.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class RdPopupMenuModel(initialItems: List<RdPopupMenuModelItem>, val context: RdPopupWindowContext, val title: String?,
                       val isSpeedSearchEnabled: Boolean, val closeOnExecute: Boolean) {
  val items: Property<RdPopupMenuModelItems> = Property(RdPopupMenuModelItems(initialItems, 0, 0))
  /** Runs the item of the given id; answers whether the menu may close. */
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val previewItem: RdCall<Int, RdIntentionPreviewInfo?> = RdCall()
  val expandSubmenu: Property<RdPopupSubmenuRequest?> = Property(null)
  val isPrepared: Property<Boolean> = Property(false)
}
