package com.jetbrains.rdserver.core

import com.jetbrains.rd.ide.model.Solution
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Told about the sessions of a remote client as they become ready.
 */
interface RemoteClientSessionListener {
  /**
   * The empty defaults let a listener override only the event it needs.
   */
  fun onClientProjectSessionAvailable(lifetime: Lifetime, projectSession: RemoteProjectSessionImpl) {}

  fun onProjectAvailable(lifetime: Lifetime, projectSession: RemoteProjectSessionImpl, solution: Solution) {}

  companion object {
    /**
     * Publishing and subscribing on the message bus go through this topic.
     */
    @JvmField
    val TOPIC: Topic<RemoteClientSessionListener> = Topic(RemoteClientSessionListener::class.java)
  }
}
