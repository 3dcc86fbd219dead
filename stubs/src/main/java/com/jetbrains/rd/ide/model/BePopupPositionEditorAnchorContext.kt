// Stand-in for the rd IDE model's BePopupPositionEditorAnchorContext: at a position in an editor.
package com.jetbrains.rd.ide.model

class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, textControlId: TextControlId, position: BeUiPosition? = null) :
  BePopupPositionEditorContext(textControlId, position)
