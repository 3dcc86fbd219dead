package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Serializable set of parameters. Only [name], [address], [type], [primary] and
 * [secondary] are required; every other value has a default.
 */
@Serializable
data class ConnectionParams(
    val name: String,
    val address: String,
    val type: EndpointMode, 
    val label: String? = null,
    val path: String? = null,
    val primary: Distribution,
    val secondary: Distribution,
    val enabled: Boolean = false,
    val items: List<Distribution>? = null,
    val fallback: Distribution? = null,
    val group: Group? = null,
    val tags: Set<ClientFeature>? = null,
    val debug: Boolean? = null,
    val description: String? = null,
    val extras: Map<String, String>? = null,
    val comment: String? = null,
    val verbose: Boolean? = null
)
