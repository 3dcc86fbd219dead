// Stand-in for the rd IDE model's RdFileEditorId: a file editor as a client knows it.
package com.jetbrains.rd.ide.model

data class RdFileEditorId(val id: String)
