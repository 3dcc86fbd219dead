/*
 * Decides whether a requested port forwarding can join the ports already registered, returning a
 * PortForwardingResult that describes the problem, or null when the port is acceptable.
 * validatePort picks a check from the port's configuration kind: direct, reverse or exposed. Every
 * check first tests the target port against the configured valid range. The direct and reverse
 * checks then reject a port already forwarded on the same side and a pair of ports that would send
 * traffic back to itself. The object keeps no state besides its logger, and the port list is
 * passed in on each call and only read.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

internal object ForwardedPortValidator {
  private val logger: Logger = Logger.getInstance(ForwardedPortValidator::class.java)

  /**
   * Null means the port passed; a configuration of none of the handled kinds throws
   * IllegalStateException through error, so any new kind must get a branch here.
   */
  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    val result = when {
      // Global and per-client direct ports go through the same backend-side checks.
      isGlobalForwardedPort(port.configuration) || isPerClientDirectForwardedPort(port.configuration) -> validateDirectPort(ports, port)
      isPerClientReversedForwardedPort(port.configuration) -> validateReversePort(ports, port)
      isExposedPort(port.configuration) -> validateExposedPort(port)
      else -> error(Decoder.decode(5818, 5816, -1344497493) + port.configuration::class.simpleName)
    }
    // The debug check skips building the message string when debug logging is off.
    if (logger.isDebugEnabled) logger.debug(Decoder.decode(5817, 5815, -1344497470) + result)
    return result
  }

  /**
   * A number outside validPortsRange yields PortOutOfValidRange carrying both the number and the
   * range, so callers can report the allowed bounds.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    return if (portNumber !in PortForwardingConfiguration.validPortsRange) {
      PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    } else {
      null
    }
  }

  private fun validateDirectPort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    // require throws IllegalArgumentException for any other kind; validatePort's dispatch always
    // meets this precondition.
    require(isGlobalForwardedPort(forwardedPort.configuration) || isPerClientDirectForwardedPort(forwardedPort.configuration)) {
      Decoder.decode(5820, 19623, 459582805) + forwardedPort.configuration::class.java.simpleName
    }
    val portNumber = forwardedPort.targetPortNumber
    // Checks run as range, duplicate, then cycle, and the first failure is returned, so a port
    // that is out of range and also forwarded reports only the range error.
    validatePortInRange(portNumber)?.let { result ->
      return result
    }
    val existentForwardedPorts = with(ForwardedPortsFilter) { ports.filterBackendForwardedPorts(portNumber) }
    if (existentForwardedPorts.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }
    if (isBackendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }
    return null
  }

  private fun validateReversePort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    require(isPerClientReversedForwardedPort(forwardedPort.configuration)) {
      Decoder.decode(5819, 6192, -1900902887) + forwardedPort.configuration::class.java.simpleName
    }
    val portNumber = forwardedPort.targetPortNumber
    validatePortInRange(portNumber)?.let { result ->
      return result
    }
    // Reverse ports are checked against the frontend-side list, mirroring the backend filter used
    // for direct ports.
    val existentForwardedPorts = with(ForwardedPortsFilter) { ports.filterFrontendForwardedPorts(portNumber) }
    if (existentForwardedPorts.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }
    if (isFrontendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }
    return null
  }

  /**
   * Exposed ports get only the range check, with no duplicate or cycle test.
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    require(isExposedPort(forwardedPort.configuration)) {
      Decoder.decode(5821, 21272, -701896123) + forwardedPort.configuration::class.simpleName
    }
    val portNumber = forwardedPort.targetPortNumber
    return validatePortInRange(portNumber)
  }

  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    return isBackendCyclicForwarding(ports, portNumber) || isFrontendCyclicForwarding(ports, portNumber)
  }

  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val directPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, portNumber) }
    // The early returns skip the pairwise scan below, which compares every direct candidate with
    // every reversed one.
    if (directPorts.isEmpty()) return false
    val reversedPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, portNumber) }
    if (reversedPorts.isEmpty()) return false
    return directPorts.any { directPort -> reversedPorts.any { reversedPort -> isPortsCauseCyclicForwarding(directPort, reversedPort) } }
  }

  /** see [isBackendCyclicForwarding] */
  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    // The roles of target and counterpart are swapped relative to the backend check, because here
    // portNumber is the target of the reversed side.
    val directPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, portNumber) }
    if (directPorts.isEmpty()) return false
    val reversedPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, portNumber) }
    if (reversedPorts.isEmpty()) return false
    return directPorts.any { directPort -> reversedPorts.any { reversedPort -> isPortsCauseCyclicForwarding(directPort, reversedPort) } }
  }

  /**
   * True when the two ports mirror each other: direct 8080 to 3000 and reversed 3000 to 8080 match
   * on both conditions, so the pair counts as cyclic.
   */
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean =
    directPort.targetPortNumber == reversePort.counterpartPortNumber &&
    directPort.counterpartPortNumber == reversePort.targetPortNumber

}
