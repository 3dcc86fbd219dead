package com.jetbrains.thinclient.connection

import java.net.URI

/** The host address a connection goes to. */
data class ConnectionInfo(val endpoint: URI)
