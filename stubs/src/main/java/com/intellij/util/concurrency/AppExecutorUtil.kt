// Stand-in for the platform's com.intellij.util.concurrency.AppExecutorUtil: the application's shared thread pool.
package com.intellij.util.concurrency

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppExecutorUtil {
  private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "ApplicationImpl pooled thread").apply { isDaemon = true }
  }

  @JvmStatic
  fun getAppExecutorService(): ExecutorService = executor
}
