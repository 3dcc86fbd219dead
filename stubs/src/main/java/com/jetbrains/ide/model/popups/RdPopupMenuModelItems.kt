// Stand-in for the rd popup model's RdPopupMenuModelItems: the items of a menu with the selected and focused index.
package com.jetbrains.ide.model.popups

data class RdPopupMenuModelItems(val items: List<RdPopupMenuModelItem>, val selectedIndex: Int, val focusedIndex: Int)
