package com.intellij.platform.split.connection.network.turn

import org.ice4j.message.Message

// Handles the success response of an allocate request and passes it on.
suspend fun Message.allocateTurnRequest(turnClient: TurnClient): Message {
    turnClient.activateAllocationFromSuccessResponse(this)
    return this
}
