/*
 * Supplies one shared logger, registered under the ConnectionManager class, for callers to reuse.
 */
package com.intellij.platform.split.connection.flow

import com.intellij.openapi.diagnostic.Logger

object LogHolder {
    val log: Logger = Logger.getInstance(ConnectionManager::class.java)
}
