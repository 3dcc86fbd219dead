// Stand-in for the rd framework's scheduler factory (com.jetbrains.rd.framework.createBackgroundScheduler).
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

/** A scheduler with one daemon thread named [name]; the thread stops when [lifetime] ends. */
fun createBackgroundScheduler(lifetime: Lifetime, name: String): IScheduler {
  var thread: Thread? = null
  val executor = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, name).also { it.isDaemon = true; thread = it }
  }
  lifetime.onTermination { executor.shutdownNow() }
  return object : IScheduler {
    override fun queue(action: () -> Unit) {
      if (executor.isShutdown) return
      executor.execute {
        try {
          action()
        }
        catch (t: Throwable) {
          RdDefaultErrorLoggerHolder.getDefaultErrorLogger().error("Action failed on scheduler $name", t)
        }
      }
    }

    override val isActive: Boolean get() = Thread.currentThread() === thread

    override fun toString(): String = "BackgroundScheduler($name)"
  }
}
