package com.jetbrains.rdserver.session

/** Who connects: the client's id and the name the host's users see. */
data class ConnectionSettings(val clientId: String, val displayName: String)
