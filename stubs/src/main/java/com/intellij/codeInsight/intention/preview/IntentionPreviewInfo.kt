// Stand-in for the IDE platform's IntentionPreviewInfo: what an intention would change: nothing, a text diff or an HTML description.
package com.intellij.codeInsight.intention.preview

sealed class IntentionPreviewInfo {
  object Empty : IntentionPreviewInfo()

  data class CustomDiff(val originalText: String, val modifiedText: String) : IntentionPreviewInfo()

  data class Html(val content: String) : IntentionPreviewInfo()

  companion object {
    @JvmField
    val EMPTY: IntentionPreviewInfo = Empty
  }
}
