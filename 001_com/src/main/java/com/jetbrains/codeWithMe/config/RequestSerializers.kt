/*
 * Hands out RequestDescriptor, typed as the kotlinx serializer for Request2, from one call.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object RequestSerializers {
    fun serializer(): KSerializer<Request2> {
        return RequestDescriptor
    }
}
