// Stand-in for the IDE platform's MergingUpdateQueue: runs queued updates after a quiet time span; an update
// replaces a queued one with the same identity or one it can eat.
package com.intellij.util.ui.update

import java.util.Timer
import java.util.TimerTask
import javax.swing.JComponent

class MergingUpdateQueue(
  private val name: String,
  @Volatile private var mergingTimeSpan: Int,
  private val isActive: Boolean,
  modalityStateComponent: JComponent?,
) {
  private val timer = Timer("MergingUpdateQueue $name", true)
  private val pending = ArrayList<Update>()
  private var task: TimerTask? = null

  fun setMergingTimeSpan(timeSpan: Int) {
    mergingTimeSpan = timeSpan
  }

  @Synchronized
  fun queue(update: Update) {
    pending.removeAll { it.identity == update.identity || update.canEat(it) }
    if (pending.none { it.canEat(update) }) pending.add(update)
    if (!isActive) return
    task?.cancel()
    task = object : TimerTask() {
      // Runs off the Swing thread, unlike the platform queue's default.
      override fun run() = flush()
    }.also { timer.schedule(it, mergingTimeSpan.toLong().coerceAtLeast(0)) }
  }

  fun flush() {
    val updates = synchronized(this) { pending.toList().also { pending.clear() } }
    updates.forEach { it.run() }
  }

  companion object {
    @JvmField
    val ANY_COMPONENT: JComponent? = null
  }
}
