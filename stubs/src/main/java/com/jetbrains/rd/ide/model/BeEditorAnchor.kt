// Stand-in for the rd IDE model's BeEditorAnchor: a logical position in an editor.
package com.jetbrains.rd.ide.model

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)
