package com.jetbrains.rdserver

import com.jetbrains.ide.model.popups.RdRichAttributedText
import com.jetbrains.ide.model.uiautomation.RdRichText
import java.awt.Color

/** This text as rich text of the model, drawn in [foreground] (the default colour if null). */
fun String.toRichText(foreground: Color? = null): RdRichText = RdRichText(this, foreground)

/** This text as the styled text of a menu item. */
fun String.toRichAttributedText(): RdRichAttributedText = RdRichAttributedText(this)
