package com.intellij.platform.split.connection.buffered

import kotlinx.coroutines.channels.Channel

/** A coroutine channel with a name for the logs. */
internal class NamedChannel<T>(val name: String, val channel: Channel<T>)
