// Stand-in for the IDE platform's LogicalPosition: a line and column in a document.
package com.intellij.openapi.editor

data class LogicalPosition @JvmOverloads constructor(@JvmField val line: Int, @JvmField val column: Int, @JvmField val leansForward: Boolean = false)
