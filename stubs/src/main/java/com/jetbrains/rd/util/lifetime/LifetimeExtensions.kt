// Stand-in for the rd framework's lifetime helpers (com.jetbrains.rd.util.lifetime.isAlive, usingNested, intersect...).
package com.jetbrains.rd.util.lifetime

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val Lifetime.isAlive: Boolean get() = status == LifetimeStatus.Alive

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val Lifetime.isNotAlive: Boolean get() = status != LifetimeStatus.Alive

/** Runs [action] with a nested lifetime that is terminated when the action finishes. */
inline fun <T> Lifetime.usingNested(action: (LifetimeDefinition) -> T): T {
  val nested = createNested()
  try {
    return action(nested)
  }
  finally {
    nested.terminate()
  }
}

/** A lifetime that ends as soon as either this or [other] ends. */
fun Lifetime.intersect(other: Lifetime): Lifetime {
  if (this === other || other.isEternal) return this
  if (isEternal) return other
  val result = createNested()
  other.attach(result)
  return result
}
