// Stand-in for the rd platform's TreeTraverse: walks trees given a children or parent function.
package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** [root] and everything under it, depth first. */
  fun <T> descendantsDfs(root: T, children: (T) -> Sequence<T>): Sequence<T> = sequence {
    yield(root)
    for (child in children(root)) yieldAll(descendantsDfs(child, children))
  }

  /** [node] and its ancestors up to the root. */
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): Sequence<T> = generateSequence(node, parent)
}
