// Stand-in for the IDE platform's ClientEditorManager: tells which client an editor was opened for.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.util.Key

class ClientEditorManager {
  companion object {
    private val CLIENT_ID = Key.create<ClientId>("ClientEditorManager.clientId")

    @JvmStatic
    fun getClientId(editor: Editor): ClientId? = editor.getUserData(CLIENT_ID)
  }
}
