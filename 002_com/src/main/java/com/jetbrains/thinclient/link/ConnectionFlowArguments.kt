package com.jetbrains.thinclient.link

import java.net.URI

/** What the connection flow for a link needs. */
data class ConnectionFlowArguments(val userName: String, val url: URI)
