package com.intellij.platform.split.connection.network.turn

/**
 * The datagram socket of a TURN allocation; it names the log category of this package.
 */
class TurnDatagramSocketWrapper internal constructor()
