// Stand-in for the rd platform's message bus helper (com.jetbrains.rd.platform.util.subscribe).
package com.jetbrains.rd.platform.util

import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/** Subscribes [handler] to [topic] while [lifetime] lives. */
fun <L : Any> MessageBus.subscribe(lifetime: Lifetime, topic: Topic<L>, handler: L) {
  val connection = connect()
  if (!lifetime.onTerminationIfAlive { connection.disconnect() }) {
    connection.disconnect()
    return
  }
  connection.subscribe(topic, handler)
}
