// Stand-in for the rd IDE layer's DocumentSynchronizer: keeps a document in step with its copy on a client.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document

interface DocumentSynchronizer {
  val document: Document
}
