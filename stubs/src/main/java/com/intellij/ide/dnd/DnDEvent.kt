// Stand-in for the IDE platform's DnDEvent: a drag over or onto a target.
package com.intellij.ide.dnd

import java.awt.Point
import java.awt.datatransfer.Transferable

open class DnDEvent(
  val action: DnDAction,
  val attachedObject: Any?,
  val point: Point,
  val transferable: Transferable? = null,
) {
  var isDropPossible: Boolean = false
    private set

  fun setDropPossible(possible: Boolean) {
    isDropPossible = possible
  }
}
