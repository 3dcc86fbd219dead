/*
 * Checks three suspending bridges, each run through runSuspended: a deferred awaiter, a runnable
 * invoker and a plugin-set awaiter.
 */
package com.intellij.ide.async

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.PluginSet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CoroutineBridgesTest {
  @Test
  fun `deferred awaiter gives the value or the failure of the deferred`() = runBlocking {
    assertEquals(42, DeferredAwaiter(CompletableDeferred(42)).runSuspended())
    val failed = CompletableDeferred<Int>().apply { completeExceptionally(IllegalStateException("failed")) }
    // A nested runBlocking is needed because assertThrows takes a plain lambda. The deferred's own
    // exception type must come out unchanged.
    assertThrows<IllegalStateException> { runBlocking { DeferredAwaiter(failed).runSuspended() } }
    // Makes the block end in Unit, as a JUnit test method needs, instead of returning
    // assertThrows' result.
    Unit
  }

  @Test
  fun `runnable invoker runs the runnable`() = runBlocking {
    var runs = 0
    RunnableInvoker { runs++ }.runSuspended()
    assertEquals(1, runs)
  }

  @Test
  fun `plugin init awaiter hands the loaded plugin set to the consumer`() = runBlocking {
    var received: PluginSet? = null
    PluginInitAwaiter { received = it }.runSuspended()
    // assertSame requires the consumer to get the very set that initPluginFuture completes with.
    assertSame(PluginManagerCore.initPluginFuture.await(), received)
  }
}
