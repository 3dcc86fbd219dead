// Stand-in for the IDE platform's Alarm: runs requests after a delay, until its parent disposable is disposed.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.util.Disposer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

open class Alarm(parentDisposable: Disposable) : Disposable {
  private val requests = ArrayList<ScheduledFuture<*>>()

  @Volatile
  var isDisposed: Boolean = false
    private set

  init {
    Disposer.register(parentDisposable, this)
  }

  /** Runs [request] in [modalityState] after [delayMillis]. */
  fun addRequest(request: () -> Unit, delayMillis: Int, modalityState: ModalityState) {
    if (isDisposed) return
    val future = scheduler.schedule({
      if (!isDisposed) ApplicationManager.getApplication().invokeLater({ if (!isDisposed) request() }, modalityState)
    }, delayMillis.toLong(), TimeUnit.MILLISECONDS)
    synchronized(requests) {
      requests.removeAll { it.isDone }
      requests.add(future)
    }
  }

  fun cancelAllRequests() {
    synchronized(requests) {
      requests.forEach { it.cancel(false) }
      requests.clear()
    }
  }

  override fun dispose() {
    isDisposed = true
    cancelAllRequests()
  }

  companion object {
    private val scheduler = Executors.newSingleThreadScheduledExecutor { Thread(it, "Alarm").apply { isDaemon = true } }
  }
}
