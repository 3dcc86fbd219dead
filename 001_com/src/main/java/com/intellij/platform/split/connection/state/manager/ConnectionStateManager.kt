/*
 * Keeps a connection's state in two replaying shared flows. Callers push requested states through
 * emitState into a private event flow, while the public state flow is seeded with NotConnected at
 * construction. Construction also starts two coroutines in the supplied scope that run
 * StateCollector and EventCollector against this manager, which reach the event flow, logger and
 * transition check through companion accessors. The transition table makes any move into
 * NotConnected, or out of Terminated, throw. It rejects a repeated state, and logs some unexpected
 * moves as errors while still accepting them.
 */
package com.intellij.platform.split.connection.state.manager

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Base class for managing connection state transitions.
 * Provides a reactive, flow-based state management system with automatic logging and validation.
 */
abstract class ConnectionStateManager(
    protected val scope: CoroutineScope,
) {

    /**
     * Prefixes the debug lines written by emitState and isTransitionValid, so each subclass's log
     * output can be told apart.
     */
    abstract val logTag: String

    /**
     * With a replay of one, each new subscriber first receives the most recent state. The ten
     * extra slots let emitters run ahead of slow subscribers before emit has to suspend.
     */
    protected val stateFlow = MutableSharedFlow<ConnectionStateKind>(
        replay = REPLAY_COUNT,
        extraBufferCapacity = BUFFER_CAPACITY,
    )

    private val eventFlow = MutableSharedFlow<ConnectionStateKind>(
        replay = REPLAY_COUNT,
        extraBufferCapacity = BUFFER_CAPACITY,
    )

    init {
        // With no subscribers yet, tryEmit succeeds and only fills the replay cache. That is why
        // awaitFirstState returns NotConnected at once until another state is emitted.
        stateFlow.tryEmit(INITIAL_STATE)

        // Both collectors live in the given scope, so cancelling that scope stops them.
        scope.launch {
            StateCollector(this@ConnectionStateManager).run()
        }
        scope.launch {
            EventCollector(this@ConnectionStateManager).run()
        }
    }

    abstract suspend fun shutdown(exitCode: Int, message: String?)

    abstract suspend fun changeState(newState: ConnectionStateKind)

    /**
     * Gives outside code a read-only view, so only this class and its subclasses can emit states.
     */
    val stateFlowPublic: SharedFlow<ConnectionStateKind>
        get() = stateFlow.asSharedFlow()

    /**
     * Emits state transition event to event collector with consistent logging.
     */
    suspend fun emitState(newState: ConnectionStateKind) {
        // Checking the level first avoids building the message string when debug logging is off.
        if (LOG.isDebugEnabled) {
            LOG.debug("$logTag $newState")
        }
        // Sends the request to the event flow, not the state flow. This suspends only when
        // subscribers lag behind by more than the replay slot plus ten buffered values.
        eventFlow.emit(newState)
    }

    /**
     * Waits for the first state to be available and returns it.
     */
    suspend fun awaitFirstState(): ConnectionStateKind {
        // Returns the replayed state without waiting. Initially this is NotConnected; later it is
        // whichever state was emitted last.
        return stateFlow.first()
    }

    /**
     * Validates if a state transition is allowed based on current state.
     */
    private fun isTransitionValid(
        currentState: ConnectionStateKind,
        newState: ConnectionStateKind
    ): Boolean {
        if (LOG.isDebugEnabled) {
            LOG.debug("$logTag $currentState $newState")
        }

        // Worked examples: Connecting to Connected returns true. Connecting to Connecting returns
        // false. Connected to Connecting logs an error but returns true. Faulted to Connecting
        // returns true. Closed to NotConnected throws IllegalStateException, and Terminated to
        // anything other than Terminated also throws.
        return when (currentState) {
            is ConnectionStateKind.NotConnected -> when (newState) {
                is ConnectionStateKind.NotConnected -> failNotConnected(currentState, newState)
                is ConnectionStateKind.Connecting -> true
                else -> logInvalidTransition(currentState, newState)
            }
            is ConnectionStateKind.Connecting -> when (newState) {
                is ConnectionStateKind.NotConnected -> failNotConnected(currentState, newState)
                is ConnectionStateKind.Connecting -> false
                else -> true
            }
            is ConnectionStateKind.Connected -> when (newState) {
                is ConnectionStateKind.NotConnected -> failNotConnected(currentState, newState)
                is ConnectionStateKind.Connecting -> logInvalidTransition(currentState, newState)
                is ConnectionStateKind.Connected -> false
                else -> true
            }

            is ConnectionStateKind.Faulted -> when (newState) {
                is ConnectionStateKind.NotConnected -> failNotConnected(currentState, newState)
                is ConnectionStateKind.Faulted -> false
                is ConnectionStateKind.Connected, is ConnectionStateKind.Closed, is ConnectionStateKind.Declined ->
                    logInvalidTransition(currentState, newState)
                else -> true
            }
            is ConnectionStateKind.Closed -> when (newState) {
                is ConnectionStateKind.NotConnected -> failNotConnected(currentState, newState)
                is ConnectionStateKind.Closed -> false
                is ConnectionStateKind.Connected, is ConnectionStateKind.Faulted, is ConnectionStateKind.Declined ->
                    logInvalidTransition(currentState, newState)
                else -> true
            }
            is ConnectionStateKind.Declined -> when (newState) {
                is ConnectionStateKind.NotConnected -> failNotConnected(currentState, newState)
                is ConnectionStateKind.Declined -> false
                is ConnectionStateKind.Connected, is ConnectionStateKind.Faulted, is ConnectionStateKind.Closed ->
                    logInvalidTransition(currentState, newState)
                else -> true
            }
            is ConnectionStateKind.Terminated -> when (newState) {
                is ConnectionStateKind.Terminated -> false
                else -> failTerminated(currentState, newState)
            }
        }
    }

    private fun failNotConnected(
        currentState: ConnectionStateKind,
        newState: ConnectionStateKind.NotConnected
    ): Nothing {
        // The Nothing return type lets this call stand in for a Boolean branch of the when
        // expression, since error always throws.
        error("$currentState $newState")
    }

    // Logs the unexpected transition as an error but still reports it as allowed
    private fun logInvalidTransition(
        currentState: ConnectionStateKind,
        newState: ConnectionStateKind
    ): Boolean {
        // The error is logged, but the true return lets the transition go ahead anyway.
        LOG.error("$currentState $newState")
        return true
    }

    private fun failTerminated(
        currentState: ConnectionStateKind.Terminated,
        newState: ConnectionStateKind
    ): Nothing {
        // Makes Terminated final: the only move out of it that does not throw is to Terminated
        // itself, which is rejected as a repeat.
        error("$currentState $newState")
    }

    companion object {
        /**
         * Shared by both flows: one replayed latest value plus ten buffered values.
         */
        private const val REPLAY_COUNT = 1
        private const val BUFFER_CAPACITY = 10
        private val INITIAL_STATE: ConnectionStateKind = ConnectionStateKind.NotConnected
        /**
         * The logger is keyed to the companion class, so all subclasses share one log category and
         * rely on logTag to tell their lines apart.
         */
        private val LOG = Logger.getInstance(Companion::class.java)

        /**
         * Accessor for StateCollector and EventCollector.
         */
        internal val ConnectionStateManager.events: MutableSharedFlow<ConnectionStateKind>
            get() = eventFlow

        /**
         * Accessor for the logger used by collectors.
         */
        internal val logger: Logger
            get() = LOG

        /**
         * Validation method for use by collectors.
         * Delegates to the private isTransitionValid method.
         */
        internal fun checkTransition(
            manager: ConnectionStateManager,
            currentState: ConnectionStateKind,
            newState: ConnectionStateKind
        ): Boolean = manager.isTransitionValid(currentState, newState)
    }
}
