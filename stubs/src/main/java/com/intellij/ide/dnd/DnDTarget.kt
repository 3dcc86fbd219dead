// Stand-in for the IDE platform's DnDTarget: a component that takes drops.
package com.intellij.ide.dnd

interface DnDTarget {
  /** Whether a drop is possible here; sets it on the event. */
  fun update(event: DnDEvent): Boolean

  fun drop(event: DnDEvent)
}
