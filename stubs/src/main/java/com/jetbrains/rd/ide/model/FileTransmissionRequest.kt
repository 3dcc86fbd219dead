// Stand-in for the rd IDE model's FileTransmissionRequest: a file sent over the protocol, by name and id.
package com.jetbrains.rd.ide.model

import java.util.UUID

data class FileTransmissionRequest(val name: String, val uuid: UUID)
