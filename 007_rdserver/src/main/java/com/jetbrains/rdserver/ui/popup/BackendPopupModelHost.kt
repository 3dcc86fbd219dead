package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.jetbrains.rd.ide.model.BeUiModel
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IViewableMap
import java.awt.Window
import javax.swing.JWindow

/** The popups and balloons shown on one client. */
class BackendPopupModelHost : Disposable {
  val uiModel: BeUiModel = BeUiModel()

  /**
   * Empties the popups and balloons of this client's model when the session service is disposed.
   */
  override fun dispose() {
    uiModel.activePopups.clear()
    uiModel.beBalloons.clear()
  }

  companion object {
    /**
     * One instance per client session.
     */
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.getService(BackendPopupModelHost::class.java)
  }
}

/** Hooks a popup that wraps a native popup: told when the wrapped popup was shown on the client. */
interface BackendBePopupReflectionHandler {
  fun reflectedPopupWasShown(popup: BackendBeAbstractPopup, model: com.jetbrains.rd.ide.model.BeAbstractPopup)
}

/** The backend window standing for a popup shown on the client, owned by the window of the popup's owner. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)

/**
 * One-to-one mapping of the nine anchors.
 */
internal fun toBeComponentAnchor(anchor: PopupShowOptionsBuilder.PopupAnchor): BeComponentAnchor = when (anchor) {
  PopupShowOptionsBuilder.PopupAnchor.TopLeft -> BeComponentAnchor.TOP_LEFT
  PopupShowOptionsBuilder.PopupAnchor.TopCenter -> BeComponentAnchor.TOP_CENTER
  PopupShowOptionsBuilder.PopupAnchor.TopRight -> BeComponentAnchor.TOP_RIGHT
  PopupShowOptionsBuilder.PopupAnchor.CenterLeft -> BeComponentAnchor.CENTER_LEFT
  PopupShowOptionsBuilder.PopupAnchor.Center -> BeComponentAnchor.CENTER
  PopupShowOptionsBuilder.PopupAnchor.CenterRight -> BeComponentAnchor.CENTER_RIGHT
  PopupShowOptionsBuilder.PopupAnchor.BottomLeft -> BeComponentAnchor.BOTTOM_LEFT
  PopupShowOptionsBuilder.PopupAnchor.BottomCenter -> BeComponentAnchor.BOTTOM_CENTER
  PopupShowOptionsBuilder.PopupAnchor.BottomRight -> BeComponentAnchor.BOTTOM_RIGHT
}

/** Runs [action] in [modalityState] once [key] is removed from this map while [lifetime] lasts. */
internal fun <K : Any, V : Any> IViewableMap<K, V>.adviseRemoveItem(lifetime: Lifetime, key: K, modalityState: ModalityState, action: () -> Unit) {
  // The nested lifetime ends the subscription after the first matching removal, or earlier with
  // [lifetime].
  val removal = lifetime.createNested()
  adviseAddRemove(removal) { kind, changedKey, _ ->
    if (kind == AddRemove.Remove && changedKey == key) {
      // Terminated first, so [action] is scheduled at most once even if the key is added and
      // removed again.
      removal.terminate()
      // Deferred to the event dispatch thread in [modalityState] rather than run inside the map's
      // change callback.
      ApplicationManager.getApplication().invokeLater(action, modalityState)
    }
  }
}
