package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.jetbrains.rdserver.unattendedHost.customization.controlCenter.GatewayControlCenterProvider
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Options

/** An option's value, with the message to show when it had to be guessed. */
internal class OptionWithError(val value: String?, val error: String? = null)

/** The options of the host starter: those of every remote-development mode. */
internal fun buildNoLobbyStarterCliOptions(): Options = UnattendedStarterUtil.buildCommonRemoteModeCliOptions()

/**
 * Prints the message to standard error and the usage of all options, then returns exit code 1 with
 * the message.
 */
internal fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  System.err.println(message)
  HelpFormatter().printHelp(UnattendedHostStarter.canonicalCommandName, options)
  return CliResult(1, message)
}

/**
 * Links go to standard output one per line, the TCP link first; errors go to standard error.
 */
internal fun prettyPrintLinks(tcpLink: String, httpLink: String?, splitModeLink: String?, errors: List<String>) {
  println(tcpLink)
  httpLink?.let(::println)
  splitModeLink?.let(::println)
  errors.forEach(System.err::println)
}

/** This machine's host name, for the SSH link. */
internal fun getSshHostAddress(): String = GatewayControlCenterProvider.getInstance().getHostnameLong()

internal fun getUserName(): String =
  System.getProperty("user.name") ?: throw IllegalStateException("No user name")
