// Stand-in for the rd platform's lifecycle usage statistics: events are logged instead of being reported.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger

object CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val LOG = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onReconnectionFailed(connectionType: String, isClient: Boolean, sessionType: String, pingDirect: Int, pingUiThread: Int) {
      LOG.info("reconnection failed: $connectionType, client=$isClient, $sessionType, ping $pingDirect/$pingUiThread ms")
    }
  }
}
