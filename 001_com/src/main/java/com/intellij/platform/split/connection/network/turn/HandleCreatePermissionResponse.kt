package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.message.request.CreatePermissionRequest
import org.ice4j.message.Message

// Updates the client's peer permissions for the request's peer address and passes the response on unchanged
internal suspend fun handleCreatePermissionResponse(turnClient: TurnClient, request: CreatePermissionRequest, message: Message): Message {
  turnClient.updatePeerPermissions(request.transportPeerAddress)
  return message
}
