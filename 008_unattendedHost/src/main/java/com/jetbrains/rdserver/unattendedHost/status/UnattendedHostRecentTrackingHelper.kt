package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.minutes

/** Keeps the host's status fresh while it serves a project, for those who track recent hosts. */
object UnattendedHostRecentTrackingHelper {
  /** When the status was last renewed (epoch milliseconds), 0 before the first renewal. */
  @Volatile
  var lastRenewal: Long = 0
    private set

  private var renewal: Job? = null

  @Synchronized
  fun startCommonStatusRenewal() {
    if (renewal?.isActive == true) return
    renewal = (ApplicationManager.getApplication() as ComponentManagerEx).getCoroutineScope().launch {
      while (isActive) {
        lastRenewal = System.currentTimeMillis()
        delay(1.minutes)
      }
    }
  }
}
