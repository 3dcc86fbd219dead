/*
 * Checks the single registered initial sync strategy provider against four content pairs, one for
 * each strategy.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.thinclient.settings.fileBasedSync.InitialSyncStrategy
import com.jetbrains.thinclient.settings.fileBasedSync.InitialSyncStrategyProvider
import com.jetbrains.thinclient.settings.fileBasedSync.SettingsFileSnapshot
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class FirstInitialSyncStrategyTest {
  @Test
  fun `the registered provider picks the first sync direction`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    try {
      // single() fails unless exactly one provider is registered in the booted application.
      val provider = InitialSyncStrategyProvider.EP_NAME.extensionList.single()
      fun strategy(local: String, remote: String) = provider.getStrategy(SettingsFileSnapshot(local.toByteArray(), remote.toByteArray()))

      // The cases are: equal bytes need nothing, one empty side takes the other side's content,
      // and two different non-empty sides need the user to decide.
      assertEquals(InitialSyncStrategy.NOT_REQUIRED, strategy("<a/>", "<a/>"))
      assertEquals(InitialSyncStrategy.COPY_TO_BACKEND, strategy("<a/>", ""))
      assertEquals(InitialSyncStrategy.COPY_TO_FRONTEND, strategy("", "<b/>"))
      assertEquals(InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION, strategy("<a/>", "<b/>"))
    }
    finally {
      Disposer.dispose(app)
    }
  }
}
