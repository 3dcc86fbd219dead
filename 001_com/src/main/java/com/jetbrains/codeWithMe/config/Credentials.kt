package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * What a client presents to authenticate.
 */
@Serializable
data class Credentials(val token: String)
