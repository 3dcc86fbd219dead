/*
 * Singleton outcome with an empty string form and a fixed hash code.
 */
package com.intellij.platform.split.connection.session

object Unauthenticated : AuthOutcome {
  override fun toString(): String {
    return ""
  }

  override fun hashCode(): Int {
    return 1453302783
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Any instance of the type counts as equal.
    if (other !is Unauthenticated) return false
    return true
  }
}
