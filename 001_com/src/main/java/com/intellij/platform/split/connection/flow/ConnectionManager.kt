package com.intellij.platform.split.connection.flow

/**
 * Names the log category of the connection flow (see [LogHolder]).
 */
class ConnectionManager private constructor()
