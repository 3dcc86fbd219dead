// Stand-in for the rd IDE model's BePopupPositionEditorGutterContext: at a line of an editor's gutter.
package com.jetbrains.rd.ide.model

data class BePopupPositionEditorGutterContext(val line: Int, val textControlId: TextControlId, val position: BeUiPosition? = null) : BePopupPositionContext()
