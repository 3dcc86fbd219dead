// Stand-in for the rd UI-automation model's RdRichText: styled text: its string and the colour to draw it in.
package com.jetbrains.ide.model.uiautomation

import java.awt.Color

data class RdRichText(val text: String, val foreground: Color? = null)
