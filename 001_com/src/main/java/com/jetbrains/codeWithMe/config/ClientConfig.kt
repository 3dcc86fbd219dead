package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

@Serializable
internal data class ClientConfig(
  val name: String,
  val displayName: String? = null,
  @Serializable(UriSerializer::class) val uri: java.net.URI,
  @Serializable(UriSerializer::class) val altUri: java.net.URI,
  val auth: Credentials? = null,
  val features: Set<ClientFeature>,
  val comment: String? = null,
  val endpoints: List<ClientModule>,
  val timeout: Int? = null,
  val options: Distribution? = null
) {
  companion object
}
