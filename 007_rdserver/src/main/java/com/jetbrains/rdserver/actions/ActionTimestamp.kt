package com.jetbrains.rdserver.actions

/**
 * Data of a client's action context, sent as a [model] and turned into the backend's data on demand.
 */
abstract class ActionTimestamp<M>(val key: ActionTimestampKey<*, M>, val model: M) {
  /**
   * Turns model into the backend's value for key; the result may be null.
   */
  abstract fun getData(): Any?

  companion object {
    // Called only where a guard holder is set; nothing is recorded on the normal path.
    @JvmStatic
    fun t(stamps: IntArray) {}
  }
}
