package com.jetbrains.rdserver.actions

/**
 * Names the data that an [ActionTimestamp] of type [T] provides, with its model [M]; the name is the data key's.
 */
class ActionTimestampKey<T : ActionTimestamp<M>, M>(val name: String)
