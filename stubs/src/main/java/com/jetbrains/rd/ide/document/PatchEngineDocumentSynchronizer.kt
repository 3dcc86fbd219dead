// Stand-in for the rd IDE layer's PatchEngineDocumentSynchronizer: a document synchronizer that sends its changes through the patch engine.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.requests.PatchEngine

open class PatchEngineDocumentSynchronizer(override val document: Document, private val engine: PatchEngine) : DocumentSynchronizer {
  /** Sends the whole current text as the first change. */
  fun sendInitialTextChange() {
    engine.addChange(document.text)
  }
}
