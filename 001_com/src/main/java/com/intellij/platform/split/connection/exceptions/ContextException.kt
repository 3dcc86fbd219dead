/*
 * Exception with a message and optional cause; creating one passes a four-slot null String array
 * to ConnectionGuard.store whenever the shared static context is non-null.
 */
package com.intellij.platform.split.connection.exceptions

import com.intellij.platform.split.connection.property.ConnectionGuard

class ContextException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    companion object {
        @JvmStatic
        var context: String? = null

        init {
            if (context != null) {
                context = ""
            }
        }
    }

    init {
        val current = ContextException.context

        if (current != null) {
            ConnectionGuard.store(arrayOfNulls<String>(4))
        }
    }
}
