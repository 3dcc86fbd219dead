package com.intellij.platform.split.connection.e

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.net.URI

/** The frontend's split connection: the host address, the scope its work runs in, and its switches. */
class Y private constructor() {
  @Volatile
  var serverUri: URI? = null
    private set

  @Volatile
  var connecting: Boolean = false
    private set

  @Volatile
  var linkActive: Boolean = false
    private set

  /**
   * SupervisorJob: a failing child does not cancel the rest of the work in this scope.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  fun t(uri: URI) {
    serverUri = uri
  }

  fun t(): CoroutineScope = scope

  fun t(value: Boolean) {
    connecting = value
  }

  fun e(value: Boolean) {
    linkActive = value
  }

  companion object l {
    /**
     * The only instance, since the constructor is private.
     */
    private val instance = Y()

    fun t(): Y = instance
  }
}
