/*
 * Hands out ValueDescriptor, typed as the kotlinx serializer for LaunchSettings, from one call.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object ValueSerializers {
    fun serializer(): KSerializer<LaunchSettings> {
        return ValueDescriptor
    }
}
