// Stand-in for the IDE platform's ClientEditorManager: tells which client an editor was opened for. The stand-in IDE
// opens no editor for a client, so no editor has one.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId

class ClientEditorManager {
  companion object {
    @JvmStatic
    fun getClientId(editor: Editor): ClientId? = null
  }
}
