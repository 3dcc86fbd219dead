package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A named group of runtime settings.
 */
@Serializable
data class Group(val name: String)

/**
 * The serializer [GroupSerializers] hands out.
 */
object GroupDescriptor : KSerializer<Group> by Group.serializer()
