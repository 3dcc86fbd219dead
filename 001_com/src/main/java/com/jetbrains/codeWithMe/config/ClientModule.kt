package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * A module of a client, by [name].
 */
@Serializable
data class ClientModule(val name: String)
