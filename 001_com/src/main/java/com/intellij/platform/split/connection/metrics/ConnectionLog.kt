/*
 * Holds one IntelliJ Logger, created under the TransferStatistics class name, and returns it
 * statically.
 */
package com.intellij.platform.split.connection.metrics

import com.intellij.openapi.diagnostic.Logger

object ConnectionLog {
    private val logger: Logger = Logger.getInstance(TransferStatistics::class.java)

    @JvmStatic
    fun getLogger(): Logger {
        return logger
    }
}
