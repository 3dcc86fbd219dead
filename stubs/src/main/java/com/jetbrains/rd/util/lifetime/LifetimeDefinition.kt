// Stand-in for the rd framework's com.jetbrains.rd.util.lifetime.LifetimeDefinition.
package com.jetbrains.rd.util.lifetime

/** A [Lifetime] its owner can end with [terminate]. */
class LifetimeDefinition internal constructor(eternal: Boolean) : Lifetime() {
  constructor() : this(false)

  /** A definition nested in [parent]: it ends at the latest when [parent] ends. */
  constructor(parent: Lifetime) : this(false) {
    parent.attach(this)
  }

  override val isEternal: Boolean = eternal

  val lifetime: Lifetime get() = this

  /** Ends this lifetime: nested lifetimes and termination actions run, latest first. Returns false if already ended. */
  fun terminate(): Boolean = doTerminate()
}
