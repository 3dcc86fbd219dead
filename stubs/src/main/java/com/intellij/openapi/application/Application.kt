// Stand-in for the IDE platform's Application: the application-level container with EDT access.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager

interface Application : ComponentManager {
  fun invokeLater(runnable: Runnable)

  fun invokeLater(runnable: Runnable, state: ModalityState)

  fun invokeAndWait(runnable: Runnable)

  val isDispatchThread: Boolean

  fun assertIsDispatchThread()

  fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean)

  val isHeadlessEnvironment: Boolean

  val isUnitTestMode: Boolean

  val isInternal: Boolean
}
