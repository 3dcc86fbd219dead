// Stand-in for the IDE platform's Application: the application-level container with EDT access.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import java.util.concurrent.Future

interface Application : ComponentManager {
  fun invokeLater(runnable: Runnable)

  fun invokeLater(runnable: Runnable, state: ModalityState)

  fun invokeAndWait(runnable: Runnable)

  fun invokeAndWait(runnable: Runnable, modalityState: ModalityState)

  val isDispatchThread: Boolean

  fun assertIsDispatchThread()

  fun executeOnPooledThread(action: Runnable): Future<*>

  fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean)

  fun exit()

  val isHeadlessEnvironment: Boolean

  val isUnitTestMode: Boolean

  val isInternal: Boolean
}
