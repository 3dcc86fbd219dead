package com.jetbrains.codeWithMe.model

/**
 * A request to follow the user [userId]; [force] asks to follow without asking first.
 */
data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)
