// Stand-in for the IDE platform's ExternalUpdateRequest: asks the settings editor to refresh a page.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.util.messages.Topic

fun interface ExternalUpdateRequest {
  fun requestUpdate(configurable: Configurable)

  companion object {
    @JvmField
    val TOPIC: Topic<ExternalUpdateRequest> = Topic(ExternalUpdateRequest::class.java)
  }
}
