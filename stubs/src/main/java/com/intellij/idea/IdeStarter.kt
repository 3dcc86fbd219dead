// Stand-in for the IDE platform's IdeStarter: the ordinary IDE start. The stand-in has no frames, so
// the start only tells the lifecycle listeners that the frame was created.
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.coroutines.CoroutineScope

open class IdeStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean
    get() = false

  override suspend fun start(args: List<String>) {
    val app = ApplicationManager.getApplication()
    val publisher = app.messageBus.syncPublisher(AppLifecycleListener.TOPIC)
    openProjectIfNeeded(args, app, (app as ComponentManagerEx).getCoroutineScope(), publisher)
  }

  protected open suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    coroutineScope: CoroutineScope,
    publisher: AppLifecycleListener,
  ) {
    // The arguments open no project here, unlike the platform's start.
    publisher.appFrameCreated(args)
  }
}
