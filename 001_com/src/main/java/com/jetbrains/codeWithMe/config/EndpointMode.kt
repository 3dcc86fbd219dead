package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * How an endpoint is reached, by its id; written as the bare id.
 */
@Serializable
@JvmInline
value class EndpointMode(val id: String)
