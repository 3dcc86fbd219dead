// Stand-in for the IDE platform's helper that ties a coroutine job to a Disposable.
@file:JvmName("JobDisposalKt")
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Job

/** Cancels this job when [disposable] is disposed. */
fun Job.cancelOnDispose(disposable: Disposable) {
  val cancelJob = Disposable { cancel() }
  Disposer.register(disposable, cancelJob)
  invokeOnCompletion { Disposer.dispose(cancelJob) }
}
