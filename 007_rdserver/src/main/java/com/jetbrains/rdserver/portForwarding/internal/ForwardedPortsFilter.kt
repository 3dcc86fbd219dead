/*
 * Narrows lists of forwarded ports by direction and by target or counterpart port number, using
 * the global, per-client direct and per-client reversed configuration predicates. Every filter
 * reads PortForwardingManagerImpl.timestamps(), and a null result changes each filter's behaviour.
 * The direction-aware entry points return the input on null and otherwise dispatch to a direction
 * helper. The backend and frontend filters call the helpers directly and put direct matches before
 * reversed ones.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

object ForwardedPortsFilter {
  private val logger: Logger = Logger.getInstance(ForwardedPortsFilter::class.java)

  fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    // without timestamps the list is returned unfiltered
    if (timestamps == null)
      return this
    // The when is the returned expression, so it must cover every PortDirectionType value.
    return when (direction) {
      PortDirectionType.DIRECT -> filterDirectForwardedPorts()
      PortDirectionType.REVERSED -> filterReverseForwardedPorts()
    }
  }

  /**
   * Global ports are always kept, and per-client direct ports only when timestamps exist. With
   * null timestamps the loop stops at the first global port, so for [global A, per-client direct
   * B, global C] the result is [A, B, C] with timestamps and [A] without.
   */
  fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    val result = ArrayList<ForwardedPort>()
    for (port in this) {
      if (isGlobalForwardedPort(port.configuration)
          || (timestamps != null && isPerClientDirectForwardedPort(port.configuration))) {
        result.add(port)
        if (timestamps == null)
          break
      }
    }

    return result
  }

  /**
   * With timestamps, returns the per-client reversed ports in input order.
   */
  fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    val result = ArrayList<ForwardedPort>()
    for (port in this) {
      val check = isPerClientReversedForwardedPort(port.configuration)
      // without timestamps nothing is collected
      if (timestamps == null)
        break
      if (check)
        result.add(port)
    }

    return result
  }

  /**
   * Without timestamps the target number is ignored and the receiver itself is returned.
   */
  fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType,
                                                                 targetPortNumber: Int): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    if (timestamps == null)
      return this
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
    }
  }

  fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType,
                                                                      counterpartPortNumber: Int): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    if (timestamps == null)
      return this
    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }
  }

  /**
   * No timestamp check happens here. With null timestamps each helper returns at most its first
   * directional port without comparing numbers, so the result holds at most two ports.
   */
  fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    return filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)
  }

  /**
   * The roles are swapped from the backend filter: direct ports are matched by counterpart number
   * and reversed ports by target number.
   */
  fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    return filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)
  }

  private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    val result = ArrayList<ForwardedPort>()
    for (port in this) {
      // && binds after the parenthesised ||, so with timestamps the number must match whichever
      // predicate holds. Without timestamps only globality is tested.
      val check = if (timestamps == null)
        isGlobalForwardedPort(port.configuration)
      else
        (isGlobalForwardedPort(port.configuration) || isPerClientDirectForwardedPort(port.configuration))
        && port.targetPortNumber == targetPortNumber

      if (check) {
        result.add(port)
        // Without timestamps the first match ends the loop, so at most one port is returned.
        if (timestamps == null)
          break
      }
    }

    return result
  }

  private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    val result = ArrayList<ForwardedPort>()
    for (port in this) {
      val check = if (timestamps == null)
        isGlobalForwardedPort(port.configuration)
      else
        (isGlobalForwardedPort(port.configuration) || isPerClientDirectForwardedPort(port.configuration))
        && port.counterpartPortNumber == counterpartPortNumber

      if (check) {
        result.add(port)
        if (timestamps == null)
          break
      }
    }

    return result
  }

  private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    val result = ArrayList<ForwardedPort>()
    for (port in this) {
      // Example: with reversed ports targeting 3000 and 4000 and an argument of 4000, timestamps
      // give only the second port. Without timestamps the first port is returned whatever its
      // number.
      val check = if (timestamps == null)
        isPerClientReversedForwardedPort(port.configuration)
      else
        isPerClientReversedForwardedPort(port.configuration)
        && port.targetPortNumber == targetPortNumber

      if (check) {
        result.add(port)
        if (timestamps == null)
          break
      }
    }

    return result
  }

  private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    val timestamps = PortForwardingManagerImpl.timestamps()
    val result = ArrayList<ForwardedPort>()
    for (port in this) {
      // Same as the target-number reverse filter, including the single-port stop, but it compares
      // counterpartPortNumber.
      val check = if (timestamps == null)
        isPerClientReversedForwardedPort(port.configuration)
      else
        isPerClientReversedForwardedPort(port.configuration)
        && port.counterpartPortNumber == counterpartPortNumber

      if (check) {
        result.add(port)
        if (timestamps == null)
          break
      }
    }

    return result
  }
}
