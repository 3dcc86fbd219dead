/*
 * Checks that save-and-sync events on the message bus become queued backend requests. Nothing is
 * sent before a session exists; after that, a refresh and a settings save go out with ids numbered
 * from zero in call order.
 */
package com.jetbrains.thinclient.document

import com.jetbrains.rdserver.ImmediateScheduler
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequestsModel
import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rd.ide.model.rdRequestsModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.FRONTEND_APP_SESSION_KEY
import com.jetbrains.rdclient.client.FrontendClientAppSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FrontendSaveAndSyncTest {
  @Test
  fun `refresh and settings save are sent to the backend model in order`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    val lifetime = LifetimeDefinition()
    try {
      val publisher = app.messageBus.syncPublisher(SaveAndSyncHandlerListener.TOPIC)
      runBlocking { publisher.beforeRefresh() } // no session yet: nothing to send

      val protocol = Protocol("frontend", ImmediateScheduler, lifetime)
      app.putUserData(FRONTEND_APP_SESSION_KEY, FrontendClientAppSession(protocol, app))
      val sent = mutableListOf<RdRequestsModel.QueuedRequest>()
      // Collects every request sent on the queue until the lifetime ends.
      protocol.rdRequestsModel.queuedRequest.advise(lifetime) { sent.add(it) }

      runBlocking {
        publisher.beforeRefresh()
        // forceSavingAllSettings = true and the false second argument must arrive as
        // forceSaveAllSettings and forceExecuteImmediately, which are checked below.
        publisher.beforeSave(SaveAndSyncHandler.SaveTask(forceSavingAllSettings = true), false)
      }

      // Ids 0 and 1 show that the call made before the session used up no id, and that each later
      // request takes the next id.
      assertEquals(listOf(0L, 1L), sent.map { it.id })
      assertTrue(sent[0].request is RdRefreshRequest)
      val save = sent[1].request as RdSaveSettingsRequest
      assertEquals(true to false, save.forceSaveAllSettings to save.forceExecuteImmediately)
    }
    finally {
      // Ending the lifetime drops the advise before the application is disposed.
      lifetime.terminate()
      Disposer.dispose(app)
    }
  }
}
