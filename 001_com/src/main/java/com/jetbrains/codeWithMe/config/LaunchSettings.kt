package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Extra command-line arguments the client is launched with.
 */
@Serializable
data class LaunchSettings(val arguments: List<String>)

/**
 * The serializer [ValueSerializers] hands out.
 */
object ValueDescriptor : KSerializer<LaunchSettings> by LaunchSettings.serializer()
