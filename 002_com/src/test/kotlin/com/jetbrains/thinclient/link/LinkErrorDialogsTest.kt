/*
 * Checks that both connection error dialogs cancel the link connection loop they are given.
 */
package com.jetbrains.thinclient.link

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.thinclient.connection.ConnectionFailures
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LinkErrorDialogsTest {
  @Test
  fun `an error dialog ends the link connection loop`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    try {
      runBlocking {
        val errorLoop = LinkConnectionLoop("user", MutableSharedFlow())
        // start(this) runs the loop as a child of runBlocking, so join waits for it, and the loop
        // must end for the test to finish.
        val errorJob = errorLoop.start(this)
        showRemoteDevError(errorLoop, ConnectionFailures.RemoteDevException("host unreachable"))
        errorJob.join()
        // The job must be cancelled, not completed normally, which shows the dialog ends the loop
        // by cancelling its job.
        assertTrue(errorJob.isCancelled)

        val controllerLoop = LinkConnectionLoop("user", MutableSharedFlow())
        val controllerJob = controllerLoop.start(this)
        showOtherControllerConnected(controllerLoop)
        controllerJob.join()
        assertTrue(controllerJob.isCancelled)
      }
    }
    finally {
      Disposer.dispose(app)
    }
  }
}
