/*
 * Sealed root for authentication results; Unauthenticated is one such outcome.
 */
package com.intellij.platform.split.connection.session

sealed interface AuthOutcome
