package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger

/**
 * Top-level and internal, so other files of this module share this logger.
 */
internal val LOG: Logger = Logger.getInstance(BackendCefBrowser::class.java)

/**
 * The backend side of a browser shown on the client: serves its resources from the host.
 */
class BackendCefBrowser {
  /** The handler that fetches a resource the client's browser requests. */
  fun createResourceHandler(): BackendDefaultCefResourceHandler = BackendDefaultCefResourceHandler()
}
