package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.connection.ConnectionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.net.URI
import kotlin.jvm.internal.Ref

/** Follows the links the frontend is opened with: connects to the newest one, disconnects on request. */
class LinkConnectionLoop(val userName: String, private val requests: Flow<ConnectionRequest>) {
  /** A running connection: the address it follows and its job. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ConnectionInfo>, val job: Job)

  class NewConnection(val url: URI) : ConnectionRequest

  object Disconnect : ConnectionRequest

  @Volatile
  private var loopJob: Job? = null

  /**
   * The collector gets the inner scope, so jobs it launches there are children of the returned job
   * and are cancelled with it.
   */
  fun start(scope: CoroutineScope): Job = scope.launch {
    coroutineScope {
      requests.collect(ConnectionTrackerCollector(Ref.ObjectRef(), Ref.ObjectRef(), this@LinkConnectionLoop, this))
    }
  }.also { loopJob = it }

  fun terminate() {
    // Does nothing before start has been called.
    loopJob?.cancel()
  }

  companion object {
    val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
  }
}
