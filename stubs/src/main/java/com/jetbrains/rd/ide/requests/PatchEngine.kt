// Stand-in for the rd IDE layer's PatchEngine: collects the changes made for a client into patches.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdPatch

class PatchEngine {
  private val sessions = ArrayDeque<PatchSession>()

  val hasActivePatch: Boolean get() = synchronized(sessions) { sessions.isNotEmpty() }

  fun softAssertThereIsNoActivePatch(message: String) {
    if (hasActivePatch) Logger.getInstance(PatchEngine::class.java).error(message)
  }

  /** Opens a session collecting changes until the returned accumulator is closed. */
  fun openAccumulatingSession(sendOnClose: Boolean, description: String): Accumulator {
    val session = PatchSession(description)
    synchronized(sessions) { sessions.addLast(session) }
    return Accumulator(session)
  }

  fun closeCurrentSession(cause: String) {
    synchronized(sessions) { sessions.removeLastOrNull() }
  }

  fun addChange(change: Any) {
    synchronized(sessions) { sessions.lastOrNull() }?.changeScope?.add(change)
  }

  inner class Accumulator(val session: PatchSession) : AutoCloseable {
    override fun close() {
      synchronized(sessions) { sessions.remove(session) }
    }
  }

  class PatchSession(val description: String) {
    val changeScope: MutableList<Any> = ArrayList()

    fun buildPatchAndClear(): RdPatch {
      val patch = RdPatch(description, changeScope.toList())
      changeScope.clear()
      return patch
    }
  }
}
