package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rdserver.projectView.BackendProjectViewSelection

/**
 * Data that a client's action context carries to the backend.
 */
object BackendDataKeys {
  /** The session of the client that invokes the action. */
  val PROJECT_SESSION: DataKey<ClientProjectSession> = DataKey.create("backend.projectSession")

  /** The nodes selected in the client's project view. */
  val PROJECT_VIEW_SELECTION: DataKey<BackendProjectViewSelection> = DataKey.create("backend.projectViewSelection")
}
