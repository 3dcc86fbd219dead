package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.EDT
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Injects an artificial UI-thread delay: while a delay is set, the UI thread is held for that long
 * at every tick.
 */
internal class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  @Volatile
  private var uiDelay: Duration = Duration.ZERO

  fun setDelay(delay: Duration) {
    uiDelay = delay
  }

  fun launchUiDelaysProcessor() {
    scope.launch {
      while (isActive) {
        // Read once per tick, so a new delay takes effect from the next tick.
        val hold = uiDelay
        if (hold.isPositive()) {
          // Blocks the UI thread on purpose; a suspending delay would free it. For example, a 300
          // ms hold plus the 100 ms tick keeps the UI blocked 300 ms out of every 400.
          withContext(Dispatchers.EDT) { Thread.sleep(hold.inWholeMilliseconds) }
        }
        delay(TICK)
      }
    }
  }

  private companion object {
    private val TICK = 100.milliseconds
  }
}
