// Stand-in for the IDE platform's MessageBusConnection: subscriptions that end on disconnect.
package com.intellij.util.messages

import com.intellij.openapi.Disposable

interface MessageBusConnection : Disposable {
  fun <L : Any> subscribe(topic: Topic<L>, handler: L)

  fun disconnect()
}
