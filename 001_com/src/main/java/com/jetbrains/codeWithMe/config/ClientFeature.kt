package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * A feature a client supports, by its id; written as the bare id.
 */
@Serializable
@JvmInline
value class ClientFeature(val id: String)
