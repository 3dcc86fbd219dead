package com.jetbrains.codeWithMe.model

/**
 * A user of the session: its id, its display name and the colour bucket that tells it apart.
 */
data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)
