// Stand-in for the rd framework's SequentialLifetimes: one live child lifetime at a time; next() ends the previous.
package com.jetbrains.rd.util.lifetime

class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  @Synchronized
  fun next(): LifetimeDefinition {
    current?.terminate()
    return parent.createNested().also { current = it }
  }
}
