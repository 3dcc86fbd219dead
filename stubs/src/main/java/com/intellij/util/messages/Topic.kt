// Stand-in for the IDE platform's message bus Topic: a named listener interface.
package com.intellij.util.messages

class Topic<L : Any> @JvmOverloads constructor(
  val displayName: String,
  val listenerClass: Class<L>,
  val broadcastDirection: BroadcastDirection = BroadcastDirection.TO_CHILDREN,
) {
  constructor(listenerClass: Class<L>) : this(listenerClass.simpleName, listenerClass)

  constructor(listenerClass: Class<L>, direction: BroadcastDirection) : this(listenerClass.simpleName, listenerClass, direction)

  enum class BroadcastDirection { TO_CHILDREN, NONE, TO_PARENT, TO_DIRECT_CHILDREN }

  override fun toString(): String = displayName

  companion object {
    @JvmStatic
    fun <L : Any> create(displayName: String, listenerClass: Class<L>): Topic<L> = Topic(displayName, listenerClass)
  }
}
