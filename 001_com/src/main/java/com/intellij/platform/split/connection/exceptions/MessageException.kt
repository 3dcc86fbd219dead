/*
 * Exception that carries only a message, which may be null.
 */
package com.intellij.platform.split.connection.exceptions

class MessageException(message: String?) : Exception(message)
