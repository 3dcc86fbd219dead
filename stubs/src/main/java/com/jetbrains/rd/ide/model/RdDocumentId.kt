// Stand-in for the rd IDE model's document id: names a document shared with a client.
package com.jetbrains.rd.ide.model

data class RdDocumentId(val id: Int)
