package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo

/** The preview as sent to the client; null for a preview the client cannot show (or none). */
internal fun IntentionPreviewInfo.toRd(): RdIntentionPreviewInfo? = when (this) {
  is IntentionPreviewInfo.CustomDiff -> RdIntentionPreviewInfo.Diff(originalText, modifiedText)
  is IntentionPreviewInfo.Html -> RdIntentionPreviewInfo.Html(content)
  // Empty gives null, so the client gets no preview.
  IntentionPreviewInfo.Empty -> null
}
