package com.jetbrains.codeWithMe.model

/**
 * A user of the session, by the value of its client id.
 */
data class RdUserId(val clientIdValue: String)
