// Stand-in for the rd platform's lifetime launch helpers (com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation).
package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Launches [action]; when the lifetime ends, [cancel] is called with the job (the caller decides how
 * to stop it) and the termination waits up to [timeout] for the job to finish.
 */
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  timeout: Duration,
  cancel: (Job) -> Unit,
  context: CoroutineContext,
  action: suspend CoroutineScope.() -> Unit,
): Job {
  val job = CoroutineScope(context + CoroutineName(name)).launch(block = action)
  onTermination {
    cancel(job)
    runBlocking { withTimeoutOrNull(timeout) { job.join() } }
  }
  return job
}
