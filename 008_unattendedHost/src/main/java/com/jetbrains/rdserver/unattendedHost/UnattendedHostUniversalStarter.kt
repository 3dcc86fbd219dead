package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.HostPort
import com.jetbrains.rdserver.ports.HostPorts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
    open val defaultPort: HostPort = HostPorts.DEFAULT

    /**
     * Drops the launcher entry point (the first argument) and strips the arguments added by remote development.
     */
    private fun getCleanedArguments(args: List<String>): List<String> {
        return UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()
    }

    private fun getDelegateStarter(args: List<String>): ApplicationStarter {

        // A starter named by the first argument is only used when remote control is enabled
        if (UnattendedHostRemoteControlHandler.isRemoteControlEnabled()) {
            args
                .getOrNull(0)
                ?.let { mainMode -> ApplicationStarter.findStarter(mainMode) }
                ?.let { return it }
        }

        return IdeStarter()
    }

    override fun premain(args: List<String>) {
        UnattendedStarterUtil.premain()

        val cleanedArgs = getCleanedArguments(args)
        getDelegateStarter(cleanedArgs).premain(cleanedArgs)
    }

    open suspend fun beforeDelegatingInStart(args: List<String>) {}

    override suspend fun start(args: List<String>) {
        UnattendedStarterUtil.start(defaultPort, args.drop(1))

        val cleanedArgs = getCleanedArguments(args)
        beforeDelegatingInStart(cleanedArgs)
        val delegateStarter = getDelegateStarter(cleanedArgs)
        return if (delegateStarter is com.intellij.openapi.application.ModernApplicationStarter) {
            delegateStarter.start(cleanedArgs)
        } else {
            withContext(
                // Run the delegate in the context matching its required modality
                when (delegateStarter.requiredModality) {
                    ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
                    ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
                    else -> Dispatchers.EDT
                }
            ) {
                delegateStarter.main(cleanedArgs)
            }
        }
    }

    /**
     * This function should return true if starter is designed for headless runs.
     */
    override val isHeadless: Boolean = false

    /**
     * Processor of command line, that should be sent to this instance from other running instance. It's designed for e.g. opening the project executed manually in already running instance.
     */
    override fun canProcessExternalCommandLine(): Boolean {
        return true
    }

    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        val cleanedArgs = getCleanedArguments(args)
        return CommandLineProcessor.processExternalCommandLine(cleanedArgs, currentDirectory).future.await()
    }
}
