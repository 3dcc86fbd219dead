package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A result that carries no values.
 */
@Serializable
object Result2

/**
 * The serializer [ResultSerializers] hands out.
 */
object ResultDescriptor : KSerializer<Result2> by Result2.serializer()
