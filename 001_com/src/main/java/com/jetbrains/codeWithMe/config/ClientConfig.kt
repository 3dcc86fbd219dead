/*
 * Holds the settings needed to launch a client as a kotlinx.serialization data class, with both
 * URIs converted through UriSerializer. Properties without default values must be present when
 * decoding. The clientId and jreId properties are deprecated at error level, so Kotlin code cannot
 * read them, but the constructor still requires them and they are still serialized.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Parameters to be able to launch the client.
 */
@Serializable
data class ClientConfig(
  val name: String,
  val displayName: String? = null,
  @Serializable(UriSerializer::class) val uri: java.net.URI,
  @Serializable(UriSerializer::class) val altUri: java.net.URI,
  val auth: Credentials? = null,
  val features: Set<ClientFeature>,
  val comment: String? = null,
  val endpoints: List<ClientModule>,
  val timeout: Int? = null,
  val options: Distribution? = null,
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
) {
  /**
   * Declared empty, which still lets extension functions be defined on ClientConfig.Companion.
   */
  companion object
}
