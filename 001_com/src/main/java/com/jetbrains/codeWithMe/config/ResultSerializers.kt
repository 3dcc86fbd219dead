/*
 * Hands out ResultDescriptor, typed as the kotlinx serializer for Result2, from one call.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object ResultSerializers {
    fun serializer(): KSerializer<Result2> {
        return ResultDescriptor
    }
}
