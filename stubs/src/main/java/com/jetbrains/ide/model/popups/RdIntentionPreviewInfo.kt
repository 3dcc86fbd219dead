// Stand-in for the rd popup model's RdIntentionPreviewInfo: the preview of an intention shown on the client.
package com.jetbrains.ide.model.popups

sealed class RdIntentionPreviewInfo {
  data class Diff(val originalText: String, val modifiedText: String) : RdIntentionPreviewInfo()

  data class Html(val content: String) : RdIntentionPreviewInfo()
}
