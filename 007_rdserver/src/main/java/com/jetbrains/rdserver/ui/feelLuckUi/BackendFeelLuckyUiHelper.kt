package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession

/** Marks a UI interaction of a client (a popup closed, an intention chosen) while it runs on the backend. */
interface FeelLuckyUiMarker

/** The marker of an interaction with a remote control. */
class BeControlsFeelLuckyUiMarker : FeelLuckyUiMarker

/**
 * Runs code on behalf of one client's UI interaction, so that what it opens (popups, balloons) is known to come from
 * that interaction.
 */
class BackendFeelLuckyUiHelper {
  /**
   * Per thread: a marker set on one thread is not seen on others.
   */
  private val currentMarker = ThreadLocal<FeelLuckyUiMarker?>()

  fun <T> executeWithUiInteractionMarker(marker: FeelLuckyUiMarker, action: () -> T): T {
    val previous = currentMarker.get()
    currentMarker.set(marker)
    try {
      return action()
    }
    finally {
      // Restores the previous marker even when [action] throws, so nested calls unwind to the
      // outer marker.
      currentMarker.set(previous)
    }
  }

  /** Runs [action] under [marker] unless another interaction is already running. */
  fun tryExecuteWithUiInteractionMarker(marker: FeelLuckyUiMarker, action: () -> Unit) {
    // When a marker is already set, [action] runs under it and [marker] is not used.
    if (currentMarker.get() != null) action() else executeWithUiInteractionMarker(marker, action)
  }

  /** Runs [action]; the popups it creates stay component popups, the only kind this source creates. */
  fun <T> allowComponentPopup(action: () -> T): T = action()

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.getService(BackendFeelLuckyUiHelper::class.java)
  }
}
