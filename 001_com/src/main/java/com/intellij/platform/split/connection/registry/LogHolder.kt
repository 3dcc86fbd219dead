/*
 * Gives code one shared logger, created under the ClientWireRegistry class, so callers need no
 * logger of their own.
 */
package com.intellij.platform.split.connection.registry

import com.intellij.openapi.diagnostic.Logger

object LogHolder {
    val logger: Logger = Logger.getInstance(ClientWireRegistry::class.java)
}
