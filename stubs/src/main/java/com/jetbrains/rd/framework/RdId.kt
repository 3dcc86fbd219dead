// Stand-in for the rd framework's com.jetbrains.rd.framework.RdId.
package com.jetbrains.rd.framework

/** Identifies a bindable entity in a protocol. */
data class RdId(val hash: Long) {
  override fun toString(): String = hash.toString()
}
