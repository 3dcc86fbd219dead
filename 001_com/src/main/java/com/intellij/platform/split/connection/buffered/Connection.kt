package com.intellij.platform.split.connection.buffered

/** A named connection of the buffered transport. */
interface Connection {
  /**
   * Every connection has to supply a name, but nothing shown requires it to be unique.
   */
  val name: String
}
