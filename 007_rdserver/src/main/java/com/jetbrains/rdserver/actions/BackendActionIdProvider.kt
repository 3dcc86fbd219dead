package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientAppSession

/**
 * Ids under which a client knows the backend's actions: the registered action ids.
 */
object BackendActionIdProvider {
  /** The registered id of [action]; null for an action registered under no id. */
  @Suppress("UNUSED_PARAMETER")
  fun getId(action: AnAction, session: ClientAppSession): String? = ActionManager.getInstance().getId(action)

  /**
   * Null when no action is registered under id. The callers here then answer with null, an empty
   * response, or drop that id.
   */
  @Suppress("UNUSED_PARAMETER")
  fun getAction(id: String, session: ClientAppSession): AnAction? = ActionManager.getInstance().getAction(id)
}
