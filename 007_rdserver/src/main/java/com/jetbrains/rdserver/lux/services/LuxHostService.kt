package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/** The host side of the remote UI: windows shown to clients. */
@Service
class LuxHostService {
  /** Whether the welcome frame waits until a client connects. */
  @Volatile
  var isWelcomeFramePostponed: Boolean = false
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFramePostponed = true
  }

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService = service()
  }
}
