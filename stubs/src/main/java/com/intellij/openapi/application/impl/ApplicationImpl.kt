// Stand-in for the IDE platform's application: services and listeners from the plugin descriptors,
// the Swing event thread as EDT, and an exit that disposes the application.
package com.intellij.openapi.application.impl

import com.intellij.ide.plugins.PluginDescriptors
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.util.Disposer
import com.intellij.serviceContainer.ComponentManagerImpl
import java.awt.EventQueue
import java.awt.GraphicsEnvironment
import java.util.concurrent.CountDownLatch

class ApplicationImpl(descriptors: PluginDescriptors, override val isUnitTestMode: Boolean = false)
  : ComponentManagerImpl(descriptors, null), Application {
  private val terminated = CountDownLatch(1)

  override val isProjectLevel: Boolean get() = false

  override fun invokeLater(runnable: Runnable) = EventQueue.invokeLater(runnable)

  /**
   * Ignores the modality state, unlike the platform, which waits until that state allows the
   * runnable.
   */
  override fun invokeLater(runnable: Runnable, state: ModalityState) = EventQueue.invokeLater(runnable)

  override fun invokeAndWait(runnable: Runnable) {
    if (EventQueue.isDispatchThread()) runnable.run() else EventQueue.invokeAndWait(runnable)
  }

  override val isDispatchThread: Boolean get() = EventQueue.isDispatchThread()

  override fun assertIsDispatchThread() {
    check(EventQueue.isDispatchThread()) { "Access is allowed from the event dispatch thread only" }
  }

  /**
   * Ignores every flag and only disposes; the platform can ask for confirmation and end the
   * process.
   */
  override fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean) {
    Disposer.dispose(this)
  }

  override val isHeadlessEnvironment: Boolean get() = GraphicsEnvironment.isHeadless()

  override val isInternal: Boolean get() = java.lang.Boolean.getBoolean("idea.is.internal")

  /** Blocks until the application is disposed by [exit]. */
  fun awaitTermination() = terminated.await()

  override fun dispose() {
    super.dispose()
    if (ApplicationManager.getApplication() === this) ApplicationManager.setApplication(null)
    terminated.countDown()
  }

  override fun toString(): String = "Application"

  companion object {
    /** Boots the application from every plugin descriptor on the class path and makes it current. */
    @JvmStatic
    @JvmOverloads
    fun boot(unitTestMode: Boolean = false): ApplicationImpl {
      val app = ApplicationImpl(PluginDescriptors.load(ApplicationImpl::class.java.classLoader), unitTestMode)
      ApplicationManager.setApplication(app)
      return app
    }
  }
}
