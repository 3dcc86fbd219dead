package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Parameters to be able to launch the client.
 */
@Serializable
data class ClientConfig(
  val name: String,
  val buildNumber: String,
  val clientDistribution: Distribution? = null,
  val jreDistribution: Distribution? = null,
  val clientUrl: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientId: String,
  val jreUrl: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreId: String?,
  val launchSettings: LaunchSettings? = null,
  val artifacts: List<Distribution>,
  val jreArchive: Distribution? = null,
  val runtimeConfig: Group? = null,
  val supportedTypes: Set<ClientFeature>,
  val extraArgs: String? = null,
  val mirrorUrl: String? = null,
  val signature: Distribution? = null,
)
