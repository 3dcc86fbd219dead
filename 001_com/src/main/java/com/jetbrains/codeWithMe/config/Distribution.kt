package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * A downloadable part of a client installation, found at [url].
 */
@Serializable
data class Distribution(val url: String)
