package com.intellij.platform.split.connection.buffered

import kotlinx.coroutines.flow.MutableSharedFlow

/** A shared flow with a name for the logs. */
internal class NamedFlow<T>(val name: String, val flow: MutableSharedFlow<T>)
