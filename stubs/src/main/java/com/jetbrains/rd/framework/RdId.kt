// Stand-in for the rd framework's com.jetbrains.rd.framework.RdId.
package com.jetbrains.rd.framework

/** Identifies a bindable entity in a protocol. */
data class RdId(val hash: Long) {
  companion object {
    @JvmField
    val Null: RdId = RdId(0)
  }

  val isNull: Boolean get() = hash == 0L

  /** A child id derived from this one and [tail]. */
  fun mix(tail: String): RdId {
    var h = hash
    for (c in tail) h = h * 31 + c.code
    return RdId(h)
  }

  override fun toString(): String = hash.toString()
}
