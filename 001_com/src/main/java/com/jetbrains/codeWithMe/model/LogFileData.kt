package com.jetbrains.codeWithMe.model

import java.util.UUID

/** A log archive sent over the file transmission, by its name and transmission id. */
data class LogFileData(val name: String, val uuid: UUID)
