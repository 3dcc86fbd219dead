package com.jetbrains.rdserver.unattendedHost.connection

/** Where the host accepts direct connections: the bound host name and port. */
data class DirectConnectionDetails(val address: Pair<String, Int>)
