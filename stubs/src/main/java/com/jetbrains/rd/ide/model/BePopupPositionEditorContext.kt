// Stand-in for the rd IDE model's BePopupPositionEditorContext: at an editor's caret.
package com.jetbrains.rd.ide.model

open class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BeUiPosition? = null) : BePopupPositionContext()
