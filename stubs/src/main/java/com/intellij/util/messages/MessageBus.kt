// Stand-in for the IDE platform's MessageBus: publishers call every subscribed handler and every
// listener that a plugin descriptor registers for the topic's interface.
package com.intellij.util.messages

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

open class MessageBus(private val declaredListeners: (Class<*>) -> List<Any> = { emptyList() }) {
  private class Subscription(val topic: Topic<*>, val handler: Any, val connection: Connection)

  private val subscriptions = CopyOnWriteArrayList<Subscription>()

  private inner class Connection : MessageBusConnection {
    override fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
      subscriptions.add(Subscription(topic, handler, this))
    }

    override fun disconnect() {
      subscriptions.removeIf { it.connection === this }
    }

    override fun dispose() = disconnect()
  }

  fun connect(): MessageBusConnection = Connection()

  fun connect(parentDisposable: Disposable): MessageBusConnection =
    Connection().also { Disposer.register(parentDisposable, it) }

  fun <L : Any> syncPublisher(topic: Topic<L>): L {
    val listenerClass = topic.listenerClass
    @Suppress("UNCHECKED_CAST")
    return Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)) { proxy, method, args ->
      when {
        method.declaringClass == Any::class.java -> when (method.name) {
          "equals" -> proxy === args?.get(0)
          "hashCode" -> System.identityHashCode(proxy)
          else -> "Publisher($topic)"
        }
        else -> {
          // Handlers come from this bus alone, whereas the platform's bus also passes messages on
          // to child buses as the topic's broadcast direction says, and this stub has no notion of
          // either.
          val handlers = declaredListeners(listenerClass) + subscriptions.filter { it.topic === topic }.map { it.handler }
          for (handler in handlers) {
            try {
              method.invoke(handler, *(args ?: emptyArray()))
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
          }
          null
        }
      }
    } as L
  }
}
