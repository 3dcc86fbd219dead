// Stand-in for the rd popup model's RdPopupMenuItemKind: the kind of an Alt+Enter menu item.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }
