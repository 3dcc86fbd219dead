// Stand-in for the IDE platform's ComponentManager: the owner of services and of a message bus.
package com.intellij.openapi.components

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.UserDataHolder
import com.intellij.util.messages.MessageBus

interface ComponentManager : Disposable, UserDataHolder {
  fun <T : Any> getService(serviceClass: Class<T>): T

  fun <T : Any> getServiceIfCreated(serviceClass: Class<T>): T?

  val messageBus: MessageBus

  val isDisposed: Boolean
}
