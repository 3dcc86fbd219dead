/*
 * Extension properties that read, at the moment of each call, whether the application runs unit
 * tests and how long the registry's timeout is.
 */
package com.intellij.platform.split.connection.registry

import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.split.connection.property.ConnectionGuard
import java.time.Duration

// When and how often the registry's timed coroutines run.
internal val ClientWireRegistry.isTestMode: Boolean
    get() = ApplicationManager.getApplication()?.isUnitTestMode == true

/**
 * Also true when no application exists, because isTestMode then compares null with true and yields
 * false.
 */
internal val ClientWireRegistry.isProduction: Boolean
    get() = !isTestMode

/**
 * Converts the current interval's timeoutMillis to a Duration; for example, 5000 gives five
 * seconds.
 */
internal val ClientWireRegistry.timeout: Duration
    get() = Duration.ofMillis(ConnectionGuard.interval().timeoutMillis)
