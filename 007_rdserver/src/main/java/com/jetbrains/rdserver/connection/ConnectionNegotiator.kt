/*
 * Negotiates which of a client's incoming wires carries the connection, and what answer each wire
 * gets. Each wire passed to connect is recorded, and a trusted one may become the selected wire.
 * The first call asks the host for confirmation and hands over the state future. When a state
 * arrives, handleState completes one shared result: either the selected wire or the first recorded
 * one (after a two-second wait when none is trusted), or no wire on rejection. Every connect
 * future maps that result into a per-wire ConnectionResult. The chosen wire's status then drives
 * termination, which is reported to the host.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.wire.ConnectionResult
import com.intellij.platform.split.connection.wire.Wire
import com.intellij.platform.split.connection.wire.WireConnected
import com.intellij.platform.split.connection.wire.WireConnecting
import com.intellij.platform.split.connection.wire.WireEvent
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ConnectionHost
import com.jetbrains.rdserver.session.ConnectionSettings
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

internal class ConnectionNegotiator(
  val host: ConnectionHost,
  val settings: ConnectionSettings,
  private val trusted: Boolean,
) {
  private companion object {
    // log messages are kept masked in two packed segments and decoded on first use
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of resolved log strings, using the same slots as encryptedStrings and filled lazily by
     * decryptString.
     */
    private val decryptedStrings = arrayOfNulls<String>(22)

    private val log = logger<ConnectionNegotiator>()

    /**
     * A table of 256 entries, indexed by the low byte of a stored string's first char; it gives
     * the offset subtracted from both key bytes.
     */
    private val decryptionKeys = intArrayOf(
      146, 121, 102, 20, 41, 188, 164, 105, 77, 223,
      1, 104, 50, 160, 61, 155, 228, 215, 174, 27,
      187, 169, 234, 180, 211, 94, 43, 184, 21, 65,
      97, 54, 254, 135, 241, 151, 106, 159, 19, 175,
      229, 117, 46, 170, 4, 195, 150, 218, 67, 40,
      162, 70, 18, 138, 181, 22, 44, 101, 236, 111,
      49, 113, 8, 123, 60, 89, 179, 79, 118, 212,
      157, 57, 165, 190, 128, 193, 134, 167, 96, 71,
      2, 74, 255, 183, 125, 216, 231, 132, 37, 120,
      217, 248, 32, 63, 185, 243, 214, 186, 240, 78,
      69, 204, 126, 133, 189, 249, 17, 107, 103, 158,
      108, 93, 99, 237, 23, 235, 161, 90, 109, 127,
      239, 64, 24, 144, 59, 136, 52, 203, 172, 35,
      28, 156, 202, 191, 247, 131, 39, 192, 31, 194,
      142, 226, 25, 0, 112, 251, 88, 205, 224, 51,
      250, 73, 53, 9, 149, 68, 137, 198, 66, 210,
      100, 87, 209, 119, 116, 207, 114, 58, 38, 75,
      98, 34, 26, 171, 129, 47, 85, 147, 221, 13,
      182, 220, 232, 197, 15, 48, 45, 139, 16, 6,
      10, 245, 153, 242, 166, 11, 122, 252, 227, 148,
      72, 173, 143, 206, 246, 196, 7, 36, 12, 208,
      3, 233, 152, 222, 82, 176, 141, 30, 5, 238,
      55, 244, 83, 145, 230, 200, 33, 168, 62, 91,
      81, 86, 130, 201, 199, 213, 178, 92, 177, 124,
      76, 110, 253, 140, 154, 84, 219, 95, 163, 56,
      115, 42, 225, 80, 29, 14,
    )

    /**
     * Fills the 22-slot table from two segments in order. The second segment starts at the slot
     * count returned by the first, so segment order fixes each string's slot.
     */
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(22)
      val count = unpackSegment("", 17, 110, table, 0)
      unpackSegment("", 36, 125, table, count)
      return table
    }

    // each entry is a length char followed by that many chars, masked with the segment key
    private fun unpackSegment(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      val masks = intArrayOf(25, 87, 47, 14, 9, 59, 12)
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          // The mask cycles through the seven masks values combined with the segment key, so
          // positions 0 and 7 of an entry are masked alike.
          chars[i] = (chars[i].code xor (key xor masks[i % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        pos += length
        // After each entry, the next char holds the following entry's length. Reaching the end of
        // data stops the loop and returns the next free slot.
        if (pos >= data.length) return count
        length = data[pos].code
        pos++
      }
    }

    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the slot indexes both tables, so a repeated call
      // returns the cached string without redoing the work.
      val slot = (index xor seed xor 0x46ff) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val start = decryptionKeys[chars[0].code and 0xff]
      val mixed = key xor seed
      // Both running keys are one byte of key xor seed minus start, wrapped into 0..255. For
      // example, a low byte of 10 with start 200 gives -190, then 66.
      var evenKey = (mixed and 0xff) - start
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - start
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        // Even and odd positions use separate running keys. After each char, its key is rotated
        // right three bits within a byte and mixed with the char just produced, so each output
        // depends on every earlier char of the same parity.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }

  val clientId: String = settings.clientId

  val displayName: String = settings.displayName

  /**
   * Owns the negotiator's lifetime. Terminating it runs notifyHostClosed and also ends the
   * wire-status subscription made in onWireResolved.
   */
  private val terminationLeaseLifetime = LifetimeDefinition()

  /**
   * Handed to the host in requestConfirmation; its completion drives handleState.
   */
  private val state = CompletableFuture<ConnectionState>()
  /**
   * Single outcome shared by all wires: the wire carrying the connection (null on rejection) and
   * the state. Only the first completion takes effect.
   */
  private val result = CompletableFuture<Pair<Wire?, ConnectionState>>()

  private val wires = arrayListOf<Wire>()

  private val confirmationRequested = AtomicBoolean()

  private var selectedWire: Wire? = null

  /**
   * Handlers are attached at construction, so every later completion of state, result or the
   * lifetime reaches them.
   */
  init {
    state.thenAccept { state -> handleState(state) }
    terminationLeaseLifetime.onTermination { notifyHostClosed() }
    result.handle { wireAndState, error -> onWireResolved(wireAndState, error) }
  }

  fun close() {
    terminationLeaseLifetime.terminate()
  }

  private fun onStateReceived(state: ConnectionState) {
    // A rejection, an earlier call or the delayed path may already have set the result; any later
    // state is then dropped.
    if (result.isDone) return

    // Falls back to the earliest recorded wire when no trusted wire was selected.
    val effectiveWire = selectedWire ?: wires.first()
    if (log.isDebugEnabled) {
      log.debug(decryptString(1084735320 + 22405, 1084735320 + 35359, 61509311418400L.toInt()) + effectiveWire.channelName +
                decryptString(1084735320 + 22404, -1084735320 - 31668, 61509311418400L.toInt()) + clientId)
    }

    result.complete(effectiveWire to state)
  }

  fun connect(wire: Wire, settings: ConnectionSettings): CompletableFuture<ConnectionResult> {
    // Only the first trusted wire becomes selected. If the state is already known, it is reported
    // at once instead of waiting for the delayed path.
    if (isWireTrusted(wire)) {
      if (selectedWire == null) {
        if (log.isDebugEnabled) {
          log.debug(decryptString(1133362290 + 61669, -1133362290 - 63205, 82485980359598L.toInt()) + wire.channelName +
                    decryptString(1133362290 + 61668, 1133362290 + 55317, 82485980359598L.toInt()))
        }
        selectedWire = wire

        if (state.isDone) {
          if (log.isDebugEnabled) {
            log.debug(decryptString(1133362290 + 61671, 1133362290 + 56700, 82485980359598L.toInt()) + state.get())
          }
          onStateReceived(state.get())
        }
      }
    }

    // The list is modified under its own lock.
    synchronized(wires) { wires.add(wire) }
    if (log.isDebugEnabled) {
      log.debug(decryptString(1133362290 + 61673, 1133362290 + 61371, 82485980359598L.toInt()) + wire.channelName +
                decryptString(1133362290 + 61672, -1133493360 + 55895, 82485980359598L.toInt()) + clientId)
    }

    // Uses the settings passed to this call, not the constructor property.
    requestConfirmation(settings, wire)

    // Each caller gets its own mapping of the shared result, judged against the wire it passed in.
    return result.handle { connectionAndStatus, error -> decideAcceptance(wire, connectionAndStatus, error) }
  }

  private fun isWireTrusted(wire: Wire): Boolean {
    // A missing handshake or client info counts as untrusted.
    return wire.handshake?.clientInfo?.isTrusted ?: false
  }

  private fun requestConfirmation(settings: ConnectionSettings, wire: Wire) {
    // only the first subscribed wire triggers the confirmation request
    if (confirmationRequested.compareAndSet(false, true)) {
      host.askForConfirmationIfNeeded(clientId, settings, wire, state)
    }
  }

  private fun handleState(state: ConnectionState) {
    when (state) {
      ConnectionState.REJECTED_QUOTA_EXCEEDED,
      ConnectionState.REJECTED_USER_RESPONDED -> {
        result.complete(null to state)
        return
      }
      else -> {}
    }

    // Without a trusted wire, the state waits two seconds so a trusted wire can still arrive
    // through connect and report the state itself. The delayed call then does nothing, because
    // result is already complete.
    if (selectedWire == null) {
      // no trusted wire selected yet: report the state after a two-second delay
      delayFuture(Duration.ofSeconds(2)).thenAccept { onStateReceived(state) }
      return
    }

    onStateReceived(state)
  }

  private fun onWireResolved(wireAndState: Pair<Wire?, ConnectionState>, ignored: Throwable?) {
    // No wire means a rejection, and no status means nothing to watch; in both cases the
    // negotiator ends at once.
    val wire = wireAndState.first ?: run {
      terminationLeaseLifetime.terminate()
      return
    }
    val propertyView = wire.status ?: run {
      terminationLeaseLifetime.terminate()
      return
    }
    // The subscription lasts only as long as the termination lifetime, so terminating also stops
    // it.
    propertyView.advise(terminationLeaseLifetime.lifetime) { event ->
      onWireEvent(event)
    }
  }

  private fun onWireEvent(event: WireEvent) {
    // Only connected and connecting keep the negotiator alive; any other event ends it.
    when (event) {
      WireConnected -> return
      WireConnecting -> return
      else -> terminationLeaseLifetime.terminate()
    }
  }

  private fun notifyHostClosed() {
    if (log.isDebugEnabled) {
      log.debug(decryptString(-1619763060 - 26983, -1619763060 - 38594, 72875385270740L.toInt()) + clientId +
                decryptString(-1619763060 - 26984, 1619763060 + 39369, 72875385270740L.toInt()))
    }
    // Runs once per lifetime termination and lets the host drop this negotiator.
    host.onNegotiatorTerminated(this)
  }

  private fun decideAcceptance(wire: Wire, wireAndState: Pair<Wire?, ConnectionState>, ignored: Throwable?): ConnectionResult {
    val (maybeSelectedWire, state) = wireAndState
    if (log.isDebugEnabled) {
      val selectedWireChannelName = maybeSelectedWire?.channelName
      log.debug(decryptString(-1580573130 - 18759, 1580573130 + 20850, 126309112631809L.toInt()) + wire.channelName +
                decryptString(-1580573130 - 18762, -1580573130 - 10295, 126309112631809L.toInt()) + selectedWireChannelName +
                decryptString(-1580573130 - 18761, 1580573130 + 9913, 126309112631809L.toInt()) + state)
    }

    // A null wire means a rejection for everyone, so every wire reports the state. Otherwise only
    // the identical selected instance proceeds. For example, with wires A and B, A selected and
    // ACCEPTED: A gets ACCEPTED and B gets DECLINED.
    val taken = maybeSelectedWire == null || maybeSelectedWire === wire
    if (log.isDebugEnabled) {
      log.debug(decryptString(-1580573130 - 18764, 1580573130 + 22675, 126309112631809L.toInt()) + taken)
    }
    if (!taken) {
      return ConnectionResult.DECLINED
    }

    // Used as an expression without else, so the when must cover every ConnectionState value.
    return when (state) {
      ConnectionState.REJECTED_USER_RESPONDED -> ConnectionResult.USER_DECLINED
      ConnectionState.REJECTED_QUOTA_EXCEEDED -> ConnectionResult.GUEST_LIMIT_REACHED
      ConnectionState.ACCEPTED -> ConnectionResult.ACCEPTED
      ConnectionState.AUTHENTICATION_FAILED -> ConnectionResult.PASSWORD_REQUIRED
    }
  }
}
