package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor

/** Keeps one backend editor in step with its text control on the client. */
interface BackendEditorSynchronizer {
  /**
   * BackendEditorHost compares this value to map an editor back to its text control id.
   */
  val editor: Editor

  /** Sends the editor's current caret and selection as the first caret change. */
  fun sendInitialCaretState()
}
