/*
 * Exception whose message is required to be non-null.
 */
package com.intellij.platform.split.connection.exceptions

class NullMessageException(message: String) : Exception(message)
