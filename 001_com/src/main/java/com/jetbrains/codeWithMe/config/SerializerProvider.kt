/*
 * Acts as a no-argument serializer factory, reachable through the shared instance.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

internal class SerializerProvider : () -> KSerializer<Any> {
    companion object {
        val instance = SerializerProvider()
    }

    /**
     * Builds a new ProviderSerializer on every call instead of caching one.
     */
    override fun invoke(): KSerializer<Any> = ProviderSerializer()
}
