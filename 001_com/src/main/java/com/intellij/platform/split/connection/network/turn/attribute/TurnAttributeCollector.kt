package com.intellij.platform.split.connection.network.turn.attribute

import com.intellij.platform.split.connection.network.turn.TurnError
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.XorMappedAddressAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message

/**
 * Reads the attributes of STUN/TURN responses.
 */
object TurnAttributeCollector {
  /** The LIFETIME attribute in seconds. */
  fun getLifetime(message: Message): Int =
    (message.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime
    ?: throw TurnError("No LIFETIME attribute in $message")

  /** The XOR-MAPPED-ADDRESS attribute: our address as the server sees it. */
  fun getMappedAddress(message: Message): TransportAddress =
    (message.getAttribute(Attribute.XOR_MAPPED_ADDRESS) as? XorMappedAddressAttribute)?.getAddress(message.transactionID)
    ?: throw TurnError("No XOR-MAPPED-ADDRESS attribute in $message")

  /** The XOR-RELAYED-ADDRESS attribute: the address the server relays for us. */
  fun getRelayedAddress(message: Message): TransportAddress =
    (message.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as? XorRelayedAddressAttribute)?.getAddress(message.transactionID)
    ?: throw TurnError("No XOR-RELAYED-ADDRESS attribute in $message")
}
