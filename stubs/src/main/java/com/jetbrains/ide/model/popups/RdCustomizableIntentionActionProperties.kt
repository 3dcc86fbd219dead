// Stand-in for the rd popup model's RdCustomizableIntentionActionProperties: how an intention's item looks.
package com.jetbrains.ide.model.popups

data class RdCustomizableIntentionActionProperties(val isShowIcon: Boolean, val isSelectable: Boolean, val isShowSubmenu: Boolean,
                                                   val tooltipText: String?)
