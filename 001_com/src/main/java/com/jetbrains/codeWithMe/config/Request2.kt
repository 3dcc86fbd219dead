package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A request that carries no values.
 */
@Serializable
object Request2

/**
 * The serializer [RequestSerializers] hands out.
 */
object RequestDescriptor : KSerializer<Request2> by Request2.serializer()
