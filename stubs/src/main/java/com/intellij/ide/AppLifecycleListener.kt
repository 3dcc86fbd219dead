// Stand-in for the IDE platform's AppLifecycleListener topic.
package com.intellij.ide

import com.intellij.util.messages.Topic

interface AppLifecycleListener {
  fun appFrameCreated(commandLineArgs: List<String>) {}

  companion object {
    @JvmField
    val TOPIC: Topic<AppLifecycleListener> = Topic(AppLifecycleListener::class.java)
  }
}
