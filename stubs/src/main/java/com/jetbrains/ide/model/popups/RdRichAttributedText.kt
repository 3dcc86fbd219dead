// Stand-in for the rd popup model's RdRichAttributedText: styled text of a menu item.
package com.jetbrains.ide.model.popups

data class RdRichAttributedText(val text: String)
