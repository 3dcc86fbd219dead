package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.service
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.ide.model.ActionRegistrationModel

/**
 * Turns the backend's actions into the models a client registers them with.
 */
class BackendActionConverter(private val session: ClientAppSession) {
  /** Where the actions are shown on the client. */
  class Options(val place: String)

  @Suppress("UNUSED_PARAMETER")
  fun createModel(action: AnAction, options: Options): ActionRegistrationModel? {
    /**
     * The registered id comes first. An action with none gets an id from the session's
     * DynamicActionsIdHolder through getOrCreateId.
     */
    val id = BackendActionIdProvider.getId(action, session)
             ?: (session as ComponentManager).service<DynamicActionsIdHolder>().getOrCreateId(action)
    /**
     * The group flag tells the client whether the action has children to ask for.
     */
    return ActionRegistrationModel(id, action is ActionGroup)
  }
}
