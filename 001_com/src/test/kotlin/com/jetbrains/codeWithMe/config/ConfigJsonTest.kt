/*
 * Round-trips configuration types through kotlinx.serialization Json and compares the results with
 * equals. A field that is dropped, renamed on one side only or decoded to a different value makes
 * the test fail. It also checks that a polymorphic write through SerializerProvider adds a "type"
 * discriminator holding the class's full name. Decoding ConnectionParams without a required field
 * must throw MissingFieldException.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.URI

class ConfigJsonTest {
  /**
   * One artifact shared by several configs, so its own serialization is checked inside each of
   * them.
   */
  private val client = Distribution("https://127.0.0.1/client.tar.gz")

  @Test
  fun `client config and descriptor round-trip`() {
    val config = ClientConfig(name = "client", uri = URI("https://127.0.0.1/a"), altUri = URI("https://127.0.0.1/b"),
                              auth = Credentials("token"), features = setOf(ClientFeature("f")), endpoints = listOf(ClientModule("m")),
                              buildNumber = "1.2", clientUrl = "u", clientId = "c", jreUrl = null, jreId = null,
                              launchSettings = LaunchSettings(listOf("-Xmx1g")), artifacts = listOf(client),
                              runtimeConfig = Group("g"), supportedTypes = setOf(ClientFeature("t")))
    // The same explicit serializer encodes and decodes, so the round trip tests only that
    // serializer's two directions.
    assertEquals(config, Json.decodeFromString(ClientConfig.serializer(), Json.encodeToString(ClientConfig.serializer(), config)))
    val descriptor = ClientDescriptor("client", "1.2", "u", "cu", null, setOf(ClientFeature("f")), listOf(ClientModule("m")))
    assertEquals(descriptor, Json.decodeFromString<ClientDescriptor>(Json.encodeToString(descriptor)))
    // Decodes a Group from a plain object with only a name through GroupSerializers rather than
    // through the default serializer.
    assertEquals(Group("g"), Json.decodeFromString(GroupSerializers.serializer(), """{"name":"g"}"""))
  }

  @Test
  fun `endpoint configs round-trip`() {
    val params = ConnectionParams("p", "127.0.0.1:5990", EndpointMode("direct"), primary = client, secondary = client,
                                  group = Group("g"), extras = mapOf("k" to "v"))
    assertEquals(params, Json.decodeFromString<ConnectionParams>(Json.encodeToString(params)))
    val endpoint = EndpointConfig("e", EndpointMode("relay"), items = listOf(client))
    assertEquals(endpoint, Json.decodeFromString<EndpointConfig>(Json.encodeToString(endpoint)))
  }

  @Test
  fun `session info round-trips`() {
    val info = SessionInfo("s", url = "https://127.0.0.1/s", token = "t")
    assertEquals(info, Json.decodeFromString<SessionInfo>(Json.encodeToString(info)))
  }

  @Test
  fun `a value through the serializer provider is written with its class discriminator`() {
    // Registering SessionInfo as a subclass of Any lets the polymorphic serializer write and read
    // it under the default "type" discriminator.
    val json = Json { serializersModule = SerializersModule { polymorphic(Any::class) { subclass(SessionInfo::class) } } }
    // url does not appear because info is built without it, and default Json leaves out properties
    // that equal their default value.
    val text = """{"type":"com.jetbrains.codeWithMe.config.SessionInfo","name":"s","token":"t"}"""
    val info = SessionInfo("s", token = "t")
    assertEquals(text, json.encodeToString(SerializerProvider.instance(), info))
    assertEquals(info, json.decodeFromString(SerializerProvider.instance(), text))
  }

  @Test
  fun `a missing required field is rejected`() {
    assertThrows<MissingFieldException> {
      // The decode must fail specifically with MissingFieldException; any other error fails the
      // assertion.
      Json.decodeFromString<ConnectionParams>("""{"name":"p","address":"127.0.0.1","type":"direct","primary":{"url":"u"}}""")
    }
  }
}
