package com.jetbrains.rdclient.ui

/** Turns the backend's rich-text HTML into the HTML the frontend shows. */
object RichTextHtmlUtils {
  /** The HTML as the backend highlighted its attributed parts, or null when there is nothing to show. */
  fun highlightAttributedParts(html: String): String? = html.takeIf { it.isNotBlank() }
}
