package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.ui.popup.PopupFactoryImpl
import javax.swing.JList

/** Creates popups for the client the current code runs for: a remote client gets choosers shown on its side. */
class BackendPopupFactory : PopupFactoryImpl() {
  override fun <T> createPopupChooserBuilder(list: JList<T>): IPopupChooserBuilder<T> {
    // Local clients, and code with no session for the current ClientId, get the ordinary chooser.
    val session = ClientSessionsManager.getAppSession(ClientId.current)?.takeIf { it.isRemote }
                  ?: return super.createPopupChooserBuilder(list)
    return BackendBePopupChooserBuilder(session, list)
  }
}
