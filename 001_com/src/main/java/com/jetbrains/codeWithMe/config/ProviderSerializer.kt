package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

/**
 * Serializes any value by its registered subclass serializer (see [SerializerProvider]). Json gets the
 * polymorphic serializer itself, so a value is written with its class discriminator.
 */
internal fun ProviderSerializer(): KSerializer<Any> = PolymorphicSerializer(Any::class)
