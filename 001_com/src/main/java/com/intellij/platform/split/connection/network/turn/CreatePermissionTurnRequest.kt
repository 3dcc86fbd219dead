package com.intellij.platform.split.connection.network.turn

import org.ice4j.TransportAddress
import org.ice4j.message.Message

// Records the granted permission for the peer and passes the response on.
suspend fun Message.createPermissionTurnRequest(turnClient: TurnClient, transportPeerAddress: TransportAddress): Message {
    turnClient.updatePeerPermissions(transportPeerAddress)
    return this
}
