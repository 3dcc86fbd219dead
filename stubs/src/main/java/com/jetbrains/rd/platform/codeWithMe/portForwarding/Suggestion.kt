// Stand-in for the rd platform's Suggestion: a port the IDE suggests forwarding, e.g. one a process started listening on.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import java.util.UUID

class Suggestion(val id: UUID, val portNumber: Int)
