// Stand-in for the IDE platform's VisualPosition: a line and column as shown on screen (folding and soft wraps applied).
package com.intellij.openapi.editor

data class VisualPosition @JvmOverloads constructor(@JvmField val line: Int, @JvmField val column: Int, @JvmField val leansRight: Boolean = false)
