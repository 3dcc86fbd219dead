// Stand-in for the IDE platform's BalloonListener: told on the application's message bus when a balloon is shown.
package com.intellij.openapi.ui.popup

import com.intellij.util.messages.Topic

interface BalloonListener {
  fun balloonShown(balloon: Balloon)

  companion object {
    @JvmField
    val TOPIC: Topic<BalloonListener> = Topic.create("balloon shown", BalloonListener::class.java)
  }
}
