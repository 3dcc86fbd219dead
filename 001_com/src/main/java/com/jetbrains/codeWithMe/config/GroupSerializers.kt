/*
 * Hands out GroupDescriptor, typed as the kotlinx serializer for Group, from one call.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object GroupSerializers {
    fun serializer(): KSerializer<Group> {
        return GroupDescriptor
    }
}
