// Stand-in for the IDE platform's Editor: a text editor over a document.
package com.intellij.openapi.editor

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import javax.swing.JComponent

interface Editor : UserDataHolder {
  val document: Document

  val project: Project?

  val isDisposed: Boolean

  val component: JComponent

  val contentComponent: JComponent

  val editorKind: EditorKind

  val caretModel: CaretModel

  val selectionModel: SelectionModel

  fun visualToLogicalPosition(visiblePos: VisualPosition): LogicalPosition
}
