// Stand-in for the rd popup model's RdPopupMenuModelItem: one item of a menu popup.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.ide.model.IconModel

data class RdPopupMenuModelItem(
  val id: Int,
  val icon: IconModel?,
  val selectedIcon: IconModel?,
  val text: RdRichAttributedText,
  val shortcut: RdRichAttributedText?,
  val actionId: String?,
  val description: String?,
  val separatorText: String?,
  val isSeparatorAbove: Boolean,
  val isEnabled: Boolean,
  val hasSubmenu: Boolean,
  val isSelected: Boolean,
  val children: List<RdPopupMenuModelItem>,
  val kind: RdPopupMenuItemKind,
  val priority: RdPopupMenuItemPriority?,
  val customizableProperties: RdCustomizableIntentionActionProperties?,
)
