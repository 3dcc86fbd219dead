package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/** Told when the frontend's session with the host application is ready; [lifetime] ends with the session. */
interface ClientSessionListener {
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {}

  companion object {
    @JvmField
    val TOPIC: Topic<ClientSessionListener> = Topic(ClientSessionListener::class.java)
  }
}
