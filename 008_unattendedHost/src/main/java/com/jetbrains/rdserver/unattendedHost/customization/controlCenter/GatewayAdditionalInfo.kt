package com.jetbrains.rdserver.unattendedHost.customization.controlCenter

import com.jetbrains.rd.util.reactive.Property

/** Host details shown in the control center. */
class GatewayAdditionalInfo {
  val hostnameShort: Property<String?> = Property(null)
  /**
   * Starts at 0, and the short name and long name start as null, until a hostname update fills
   * them in.
   */
  val hostnameShortMaxLength: Property<Int> = Property(0)
  val hostnameLong: Property<String?> = Property(null)
}
