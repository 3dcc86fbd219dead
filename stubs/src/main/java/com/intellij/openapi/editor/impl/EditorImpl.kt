// Stand-in for the IDE platform's EditorImpl: the Swing implementation of an editor.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import java.awt.Point
import javax.swing.JScrollPane

abstract class EditorImpl : Editor {
  abstract fun xyToLogicalPosition(p: Point): LogicalPosition

  abstract val scrollPane: JScrollPane

  /** Whether painting is suppressed (the editor is painted elsewhere, e.g. on a client). */
  var isPaintingSuppressed: Boolean = false
    private set

  fun suppressPainting(suppress: Boolean) {
    isPaintingSuppressed = suppress
  }
}
