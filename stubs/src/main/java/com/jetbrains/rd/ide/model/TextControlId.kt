// Stand-in for the rd IDE model's TextControlId: names one text control (an editor, over a document) shared with a client.
package com.jetbrains.rd.ide.model

data class TextControlId(val id: String, val documentId: RdDocumentId? = null)
