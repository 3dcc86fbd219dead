// Stand-in for the rd framework's com.jetbrains.rd.util.lifetime.Lifetime.
package com.jetbrains.rd.util.lifetime

import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException

/**
 * The span during which something is valid. When it ends (see [LifetimeDefinition.terminate]) it
 * terminates its nested lifetimes and runs its termination actions, the latest registered first.
 */
sealed class Lifetime {
  companion object {
    @JvmField
    val Eternal: Lifetime = LifetimeDefinition(eternal = true)

    @JvmStatic
    val eternal: Lifetime get() = Eternal
  }

  internal val lock = Any()
  // Termination actions in registration order; run backwards.
  private val actions = ArrayList<() -> Unit>()

  @Volatile
  var status: LifetimeStatus = LifetimeStatus.Alive
    private set

  abstract val isEternal: Boolean

  val isAlive: Boolean get() = status == LifetimeStatus.Alive
  val isNotAlive: Boolean get() = !isAlive

  /** Runs [action] when this lifetime ends; runs it at once if it already has. */
  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  fun onTermination(closeable: AutoCloseable) = onTermination { closeable.close() }

  /** Registers [action] if still alive; returns whether it was registered. */
  fun onTerminationIfAlive(action: () -> Unit): Boolean {
    if (isEternal) return true
    synchronized(lock) {
      if (status != LifetimeStatus.Alive) return false
      actions.add(action)
      return true
    }
  }

  /** Runs [opening] and registers [terminationAction] only if alive; null otherwise. */
  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (!isAlive) return null
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) {
      terminationAction()
    }
    return result
  }

  /** Like [bracketIfAlive], but throws [CancellationException] if not alive. */
  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T {
    if (!isAlive) throw CancellationException("Lifetime is not alive: $this")
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) {
      terminationAction()
      throw CancellationException("Lifetime terminated during bracket opening: $this")
    }
    return result
  }

  /** Runs [action] if alive and returns its result, null otherwise. */
  fun <T> executeIfAlive(action: () -> T): T? = if (isAlive) action() else null

  /** A new lifetime that ends when this one ends, or earlier when terminated itself. */
  fun createNested(): LifetimeDefinition = LifetimeDefinition().also { attach(it) }

  /** A coroutine scope that is cancelled when this lifetime ends. */
  val coroutineScope: CoroutineScope by lazy {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("Lifetime scope"))
    if (!onTerminationIfAlive { scope.cancel("Lifetime terminated") }) {
      scope.cancel("Lifetime is not alive")
    }
    scope
  }

  /** Makes [child] end when this lifetime ends; the link is dropped when the child ends first. */
  internal fun attach(child: LifetimeDefinition) {
    if (isEternal) return
    val terminateChild: () -> Unit = { child.terminate() }
    if (!onTerminationIfAlive(terminateChild)) {
      child.terminate()
      return
    }
    child.onTerminationIfAlive {
      synchronized(lock) { actions.remove(terminateChild) }
    }
  }

  internal fun doTerminate(): Boolean {
    if (isEternal) return false
    val toRun: List<() -> Unit>
    synchronized(lock) {
      if (status != LifetimeStatus.Alive) return false
      status = LifetimeStatus.Terminating
      toRun = ArrayList(actions)
      actions.clear()
    }
    for (i in toRun.indices.reversed()) {
      try {
        toRun[i]()
      }
      catch (t: Throwable) {
        RdDefaultErrorLoggerHolder.getDefaultErrorLogger().error("Termination action failed", t)
      }
    }
    synchronized(lock) { status = LifetimeStatus.Terminated }
    return true
  }

  override fun toString(): String = "Lifetime(${if (isEternal) "Eternal" else status.name})"
}
