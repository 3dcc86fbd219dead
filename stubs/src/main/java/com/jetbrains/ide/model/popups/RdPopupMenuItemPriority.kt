// Stand-in for the rd popup model's RdPopupMenuItemPriority: where an item goes in its menu.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }
