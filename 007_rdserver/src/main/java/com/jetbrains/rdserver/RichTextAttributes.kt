@file:JvmName("RichTextAttributesKt")
package com.jetbrains.rdserver

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.ide.model.uiautomation.RdRichText

/** This text as rich text of the model, in the colour of [attributes]. */
fun String.toRichText(attributes: SimpleTextAttributes): RdRichText = RdRichText(this, attributes.fgColor)
