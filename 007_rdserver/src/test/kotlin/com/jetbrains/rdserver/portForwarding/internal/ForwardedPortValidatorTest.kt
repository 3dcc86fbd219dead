/*
 * Checks the port range rule of ForwardedPortValidator: a null result means the port is accepted,
 * and otherwise a PortOutOfValidRange result carries the rejected number and the range 1..65535.
 * validatePort is called with an empty list of other ports.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ForwardedPortValidatorTest {
  /**
   * Builds a port exposed at a localhost URL with the same number, with an empty set and a default
   * presentation.
   */
  private fun exposedPort(portNumber: Int) =
    ForwardedPortImpl.create(portNumber, emptySet(), PortConfiguration.UrlExposure("http://localhost:$portNumber"), PortPresentation())

  @Test
  fun `exposed port is valid only within the valid port range`() {
    assertNull(ForwardedPortValidator.validatePort(emptyList(), exposedPort(8080)))

    // 70000 is above 65535, so the result is out of range and reports 70000.
    val result = ForwardedPortValidator.validatePort(emptyList(), exposedPort(70000))
    assertInstanceOf(PortForwardingResult.PortOutOfValidRange::class.java, result)
    assertEquals(70000, (result as PortForwardingResult.PortOutOfValidRange).portNumber)
    assertEquals(1..65535, result.validRange)
  }

  @Test
  fun `port numbers at the ends of the range`() {
    // Both ends of the range are inclusive, so 1 and 65535 pass while 0 fails.
    assertNull(ForwardedPortValidator.validatePortInRange(1))
    assertNull(ForwardedPortValidator.validatePortInRange(65535))
    assertInstanceOf(PortForwardingResult.PortOutOfValidRange::class.java, ForwardedPortValidator.validatePortInRange(0))
  }
}
