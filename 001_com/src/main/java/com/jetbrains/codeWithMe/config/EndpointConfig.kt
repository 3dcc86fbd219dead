/*
 * Describes a named endpoint by its mode, optional single Distribution slots and an optional
 * Distribution list.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Each Distribution field defaults to null, so serialized input may leave it out.
 */
@Serializable
data class EndpointConfig(
    val name: String,
    val mode: EndpointMode,
    val primary: Distribution? = null,
    val secondary: Distribution? = null,
    val items: List<Distribution>? = null,
    val tertiary: Distribution? = null,
)
