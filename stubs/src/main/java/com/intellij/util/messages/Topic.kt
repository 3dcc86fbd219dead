// Stand-in for the IDE platform's message bus Topic: a named listener interface.
package com.intellij.util.messages

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>) {
  constructor(listenerClass: Class<L>) : this(listenerClass.simpleName, listenerClass)

  override fun toString(): String = displayName

  companion object {
    @JvmStatic
    fun <L : Any> create(displayName: String, listenerClass: Class<L>): Topic<L> = Topic(displayName, listenerClass)
  }
}
