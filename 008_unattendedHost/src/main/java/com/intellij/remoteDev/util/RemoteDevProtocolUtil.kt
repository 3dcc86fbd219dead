package com.intellij.remoteDev.util

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/** Links that carry connection parameters in their fragment. */
object RemoteDevProtocolUtil {
  /** A link opened in a browser on the client side. */
  @JvmStatic
  fun createHttpUrl(params: Map<String, String>): String = "http://${params["host"] ?: "localhost"}/#" + encode(params)

  /** A link that a split-mode client opens directly. */
  @JvmStatic
  fun createGatewayUrl(params: Map<String, String>): String = "remote-dev://connect#" + encode(params)

  /**
   * Only values are URL-encoded; keys go in as they are, so a key must not hold '&' or '='.
   * Entries keep the map's order.
   */
  private fun encode(params: Map<String, String>): String =
    params.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8) }
}
