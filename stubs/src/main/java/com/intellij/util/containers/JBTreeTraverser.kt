// Stand-in for the IDE platform's JBTreeTraverser: walks a tree given a node's children.
package com.intellij.util.containers

class JBTreeTraverser<T>(private val root: T, private val children: (T) -> Iterable<T>) {
  fun preOrderDfsTraversal(): JBIterable<T> = JBIterable.from {
    sequence {
      val stack = ArrayDeque(listOf(root))
      while (stack.isNotEmpty()) {
        val node = stack.removeLast()
        yield(node)
        children(node).reversed().forEach(stack::addLast)
      }
    }.iterator()
  }
}
