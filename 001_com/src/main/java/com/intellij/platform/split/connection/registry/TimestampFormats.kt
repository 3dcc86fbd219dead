package com.intellij.platform.split.connection.registry

import java.time.format.DateTimeFormatter

/**
 * Access to the shared timestamp formatter of the registry.
 */
object TimestampFormats {
    val formatter: DateTimeFormatter
        get() = ClientWireRegistry.timeFormatter
}
