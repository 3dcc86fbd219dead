/*
 * Binds the four suspend calls of the session protocol's async action model to handlers. These
 * look actions up by id and run an ActionUpdater at the requested place with an empty data
 * context. A single action yields its presentation model, or null for an unknown id. Groups are
 * expanded, and the updater's caches are dumped into presentations, children and inline actions.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.ActionUpdater
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.framework.impl.setSuspend
import com.jetbrains.rd.ide.model.asyncActionModel
import com.jetbrains.rdserver.core.protocol

/**
 * Updates the backend's actions for a client: presentations of single actions and of expanded groups, with their
 * children and inline actions. Serves the client's requests of the session's async action model.
 */
class BackendAsyncActionHost(private val session: ClientAppSession) {
  /**
   * Ids for actions that have no registered id come from the session's DynamicActionsIdHolder
   * through this converter.
   */
  private val converter = BackendActionConverter(session)

  init {
    val model = session.protocol.asyncActionModel
    // Each handler wraps the request in a lambda object bound to this host and runs its
    // invokeSuspend.
    model.updateAction.setSuspend { _, request -> UpdateActionLambda(this, request).invokeSuspend() }
    model.getChildren.setSuspend { _, request -> ChildrenRequestLambda(this, request).invokeSuspend() }
    model.expandGroup.setSuspend { _, request -> ExpandGroupLambda(this, request).invokeSuspend() }
    model.rearrangeActions.setSuspend { _, request -> RearrangeActionsLambda(this, request).invokeSuspend() }
  }

  suspend fun updateAction(request: AsyncActionUpdateRequest): PresentationModel? {
    val action = BackendActionIdProvider.getAction(request.actionId, session) ?: return null
    return ActionUpdater(DataContext.EMPTY_CONTEXT, request.place).presentation(action).toModel(action, session)
  }

  suspend fun expandGroup(request: AsyncActionUpdateRequest): AsyncActionGroupExpandResponse {
    // An unknown id and the id of an action that is not a group both give an empty response rather
    // than an error.
    val group = BackendActionIdProvider.getAction(request.actionId, session) as? ActionGroup
                ?: return AsyncActionGroupExpandResponse(emptyList(), emptyList(), emptyList())
    return expand(group, request.place)
  }

  /**
   * The group is expanded, and the entry whose id equals the requested one is picked. For example,
   * a response listing A with children B and C gives [B, C] for a request for A. If no entry
   * matches, the result is empty.
   */
  suspend fun getChildren(request: AsyncActionUpdateRequest): List<ActionRegistrationModel> =
    expandGroup(request).children.firstOrNull { it.id == request.actionId }?.children ?: emptyList()

  /** Expands the requested children of a group together, in the order the client asks for. */
  suspend fun rearrangeActions(request: AsyncActionRearrangeRequest): AsyncActionGroupExpandResponse {
    // Ids that resolve to no action are dropped, so ids [x, unknown, y] give a group of x and y in
    // that order.
    val actions = request.childIds.mapNotNull { BackendActionIdProvider.getAction(it, session) }
    // The wrapper reports exactly these actions as its children, so they are updated in the order
    // the client asked for.
    return expand(CompositeIdWrapperGroup(request.groupId, actions), request.place)
  }

  private suspend fun expand(group: ActionGroup, place: String): AsyncActionGroupExpandResponse {
    // A new updater is used on every call, so caches from one request do not carry into another.
    val updateSession = ActionUpdater(DataContext.EMPTY_CONTEXT, place)
    updateSession.expandActionGroup(group)
    // The caches are filled by expandActionGroup, so they must be read only after the expansion
    // above.
    val (presentations, children, inlineActions) =
      dumpUpdateSessionCaches(updateSession, session, converter, BackendActionConverter.Options(place), group)
    return AsyncActionGroupExpandResponse(presentations, children, inlineActions)
  }
}
