/*
 * Holds one forwarded port. Its target number, labels, configuration and presentation are fixed,
 * and it has two mutable fields, the counterpart number and a validity flag. Both are volatile, so
 * other threads see updates without locking.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/**
 * A port forwarded by a [PortForwardingManagerImpl]; it stops being valid when it is removed.
 */
internal class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  /**
   * Stays null until the port on the other side is known; only code in this module can set it.
   */
  @Volatile
  override var counterpartPortNumber: Int? = null
    internal set

  @Volatile
  private var valid = true

  val isValid: Boolean get() = valid

  fun setValid(valid: Boolean) {
    this.valid = valid
  }

  /**
   * Shows only the simple class name of the configuration.
   */
  override fun toString(): String = "ForwardedPort($targetPortNumber, ${configuration.javaClass.simpleName}, valid=$valid)"

  companion object {
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels, configuration, presentation)
  }
}
