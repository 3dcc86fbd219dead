/*
 * Holds a required session name plus optional details as a kotlinx-serializable record.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Only name is required when decoding; missing fields default to null.
 */
@Serializable
data class SessionInfo(
  val name: String,
  val description: String? = null,
  val url: String? = null,
  val token: String? = null,
  val host: String? = null,
  val version: String? = null
)
