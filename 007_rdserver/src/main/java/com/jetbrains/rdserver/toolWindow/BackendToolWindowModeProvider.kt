package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Says how a tool window of the host is offered to a client session; a tool window no provider speaks for is
 * supported.
 */
interface BackendToolWindowModeProvider {
  /**
   * Null means this provider has no say, and the next provider is asked.
   */
  fun getMode(toolWindowId: String, session: ClientProjectSession): BackendToolWindowMode?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<BackendToolWindowModeProvider> = ExtensionPointName("com.intellij.rdserver.backendToolWindowModeProvider")

    // The first non-null mode in extension order wins; SUPPORTED when no provider answers.
    @JvmStatic
    fun getBackendToolWindowMode(toolWindowId: String, session: ClientProjectSession): BackendToolWindowMode =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.getMode(toolWindowId, session) } ?: BackendToolWindowMode.SUPPORTED
  }
}

enum class BackendToolWindowMode(val isUnsupported: Boolean) {
  SUPPORTED(false),
  UNSUPPORTED(true),
}
