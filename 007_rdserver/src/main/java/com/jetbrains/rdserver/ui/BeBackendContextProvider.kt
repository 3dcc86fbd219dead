package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.ide.model.BeUiPosition
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.awt.Dimension

/** Finds where on the client a popup or balloon shown at a backend point goes. */
object BeBackendContextProvider {
  /**
   * The client-side place of [point]: at the editor position under it if it is in a shared editor, at the top left of
   * its component if the component is shown on the client; null if the client does not show it.
   */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, dimension: Dimension? = null,
                      position: BeUiPosition? = null): BePopupPositionContext? {
    val component = point.component
    if (component is EditorComponentImpl) {
      val editor = component.editor
      // Null when this editor is not shared with the session, so nothing is shown there.
      val textControlId = BackendEditorHost.textControlIdForSession(editor, session) ?: return null
      // The logical position is sent instead of pixels, so the client places the popup at the same
      // text position; leansForward keeps the side of the column.
      val logical = editor.xyToLogicalPosition(point.point)
      return BePopupPositionEditorAnchorContext(BeEditorAnchor(logical.line, logical.column, logical.leansForward), textControlId, position)
    }
    // Null when the component has no id for this session, meaning the client does not show it.
    val componentId = ConverterStorage.getComponentId(component, session) ?: return null
    // Both anchors are TOP_LEFT: the popup's top left sits on the component's top left, whatever
    // the point's offset inside it.
    return BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.TOP_LEFT,
                                                                BeComponentAnchor.TOP_LEFT))
  }
}
