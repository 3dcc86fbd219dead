// Stand-in for the rd platform's ConnectionStateKind: the stages of a frontend's connection.
package com.jetbrains.rd.platform.codeWithMe.comms.state

enum class ConnectionStateKind { Initial, Connecting, Connected, Disconnected }
