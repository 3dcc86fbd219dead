/*
 * Runs one connection attempt to an endpoint under a nested lifetime and tries to publish the
 * resulting connection through a shared future. The connection is given its attempt number,
 * registered with the manager and awaited until ready before the future is completed. Only a
 * successful completion ends the attempt without calling TransportCreatorManager.onCreatorDone.
 * Every other outcome (no connection, not ready, future already completed, or a thrown error)
 * passes the counter, future, group and nested lifetime to onCreatorDone.
 */
package com.intellij.platform.split.connection.flow.logging

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

class ConnectionCoroutine(
    private val definition: LifetimeDefinition,
    private val endpoint: Endpoint,
    private val tag: String,
    private val attempt: Int,
    private val manager: TransportCreatorManager,
    private val future: CompletableFuture<Connection>,
    private val counter: AtomicInteger,
    private val group: String
) {
    suspend fun run() {
        val logger = log
        if (logger.isDebugEnabled) logger.debug(tag + startText)

        // The nested lifetime is handed to connect and to onCreatorDone, so the connection is
        // scoped below the outer definition.
        val connectionLifetimeDefinition = definition.createNested()

        try {
            try {
                if (logger.isDebugEnabled) logger.debug(tag + connectText + endpoint.name)

                val connection = endpoint.connect(connectionLifetimeDefinition)
                logger.info(tag + connectResultText + connection?.name)

                if (connection != null) {
                    connection.setAttempt(attempt)

                    manager.registerTransport(tag, connection)

                    // A false result ends this attempt without touching the future.
                    val ready = manager.awaitTransport(tag, connection)
                    if (!ready) {
                        logger.info(tag + notReadyPrefix + connection.name + notReadySuffix)
                        TransportCreatorManager.onCreatorDone(counter, manager, future, group, attempt, tag, endpoint, connectionLifetimeDefinition)
                        return
                    }

                    logger.info(tag + readyPrefix + connection.name + readySuffix)

                    val completed = future.complete(connection)
                    if (logger.isDebugEnabled) logger.debug(tag + completePrefix + connection.name + completeSeparator + completed)

                    // the future was already completed elsewhere
                    if (!completed) {
                        logger.warn(tag + rejectedPrefix + connection.name + rejectedSuffix)

                        // Another attempt won the future, so this transport is closed rather than
                        // left open.
                        connection.transport.close()
                        TransportCreatorManager.onCreatorDone(counter, manager, future, group, attempt, tag, endpoint, connectionLifetimeDefinition)
                        return
                    }

                    logger.info(tag + acceptedText + connection.name)
                    // The accepted path returns without onCreatorDone, and the nested lifetime is
                    // not terminated here.
                    return
                }

                if (logger.isDebugEnabled) logger.debug(tag + noConnectionText)

                TransportCreatorManager.onCreatorDone(counter, manager, future, group, attempt, tag, endpoint, connectionLifetimeDefinition)

            } catch (e: Throwable) {
                // Any Throwable from connect, registration or waiting is logged at debug level and
                // then handled like a missing connection.
                logger.debug(tag + failurePrefix + endpoint.name + failureSeparator + e.message, e)
                TransportCreatorManager.onCreatorDone(counter, manager, future, group, attempt, tag, endpoint, connectionLifetimeDefinition)
            }

        } finally {
            // Runs on every exit, including the early returns.
            if (logger.isDebugEnabled) logger.debug(tag + finishText)
        }
    }
}
