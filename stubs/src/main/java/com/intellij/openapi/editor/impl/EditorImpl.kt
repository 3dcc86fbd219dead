// Stand-in for the IDE platform's EditorImpl: the Swing implementation of an editor.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import java.awt.Point

abstract class EditorImpl : Editor {
  abstract fun xyToLogicalPosition(p: Point): LogicalPosition
}
