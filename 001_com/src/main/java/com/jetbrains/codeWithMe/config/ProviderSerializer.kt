package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

/**
 * Serializes any value by its registered subclass serializer (see [SerializerProvider]).
 */
internal class ProviderSerializer : KSerializer<Any> by PolymorphicSerializer(Any::class)
