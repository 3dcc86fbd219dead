/*
 * Finds the external address that STUN servers see for a local datagram socket.
 * maintainStunServerConnection starts a daemon thread that resends one encoded binding request to
 * a server until the lifetime ends. addStunPacketsHandler takes that server's replies from the
 * same socket and passes each mapped address to a callback that completes the caller's future.
 * getStunnedAddress runs this against every server under a nested lifetime and returns the first
 * address seen, or null after the timeout. Log texts are stored in a packed table, unpacked when
 * the object is initialized and turned into strings lazily by decryptString, which caches each
 * result.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.lifetime.usingNested
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack

internal object StunConnector {
  // Encrypted string table, unpacked when the object is initialized
  private val encryptedStrings: Array<String?> = unpackStringTable()

  // Cache of already decrypted entries of the string table
  private val decryptedStrings = arrayOfNulls<String>(38)

  private val logger: Logger = Logger.getInstance(javaClass)

  /**
   * The returned future only ever gets an address. Nothing here completes it with an exception, so
   * if no reply arrives it stays pending, and callers must bound the wait themselves.
   */
  fun maintainStunServerConnection(lifetime: Lifetime,
                                   socket: IDatagramSocketWrapper,
                                   stunTurnUrl: StunTurnUrl,
                                   pingDelay: Duration = Duration.ofSeconds(1)): CompletableFuture<InetSocketAddress?> {
    val result = CompletableFuture<InetSocketAddress?>()
    // The local address goes into the thread name, so threads pinging from different sockets can
    // be told apart.
    val threadName = decryptString(-682219350 - 28660, -682219350 - 27820, 54493862812592L.toInt()) + socket.localAddress
    val thread = thread(isDaemon = true, name = threadName) {
      val stringKey = 96144157577562L.toInt()
      try {
        logger.info(decryptString(1314632100 + 49327, 1314632100 + 35061, stringKey) + stunTurnUrl)
        // The lookup runs on the worker thread. If it fails, the generic Throwable branch logs an
        // error and the future stays pending.
        val stunServerAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        // Checked after the possibly slow lookup, so no packet handler is registered once the
        // lifetime has already ended.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decryptString(1314632100 + 49328, 1314632100 + 41148, stringKey))
          return@thread
        }
        // Registered before the first send, so an early reply is not missed. Each later reply
        // calls complete again, which has no effect once the future holds the first address.
        StunConnector.addStunPacketsHandler(lifetime, socket, stunTurnUrl) { inetAddress ->
          result.complete(inetAddress)
        }
        // Encoded once, outside the loop, so every ping sends the same bytes.
        val bindingRequestMessage = TurnRequestCreator.create(decryptString(1314632100 + 49329, 1314632100 + 30848, stringKey)) {
          MessageFactory.createBindingRequest().apply {
            putAttribute(AttributeFactory.createChangeRequestAttribute())
          }
        }.encode(stunStack)
        // Thread.interrupted() also clears the interrupt flag. The loop stops on lifetime
        // termination or on an interrupt seen between pings.
        while (lifetime.isAlive && !Thread.interrupted()) {
          // The guard keeps the three table lookups and the string concatenation off the per-ping
          // path when tracing is off.
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1314632100 + 49330, -1314632100 - 29811, stringKey) + stunTurnUrl.protocol.name +
                         decryptString(1314632100 + 49331, -1314632100 - 22731, stringKey) + socket.localAddress +
                         decryptString(1314632100 + 49316, 1314632100 + 48453, stringKey) + stunServerAddress)
          }

          try {
            // A failed send is only logged at debug level and the loop continues, so one transient
            // error does not stop the pinging.
            socket.send(bindingRequestMessage, stunServerAddress)
          }
          catch (t: Throwable) {
            logger.debug(decryptString(1314632100 + 49317, 1314632100 + 22394, stringKey) + stunTurnUrl.protocol.name +
                         decryptString(1314632100 + 49318, 1314632100 + 21385, stringKey) + socket.localAddress +
                         decryptString(1314632100 + 49319, -1314632100 - 24903, stringKey) + stunServerAddress +
                         decryptString(1314632100 + 49320, 1314632100 + 52156, stringKey) + t.message, t)
          }

          // An interrupt during the sleep leaves the loop through the InterruptedException branch
          // below.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (ignore: InterruptedException) {
        if (logger.isTraceEnabled) {
          logger.trace(threadName + decryptString(1314632100 + 49321, -1314632100 - 25275, stringKey))
        }
      }
      catch (t: Throwable) {
        logger.error(threadName + decryptString(1314632100 + 49322, -1314632100 - 28624, stringKey) + t.message, t)
      }
    }

    // Ties the thread's end to the lifetime, so termination waits for the pinger through
    // ThreadUtil.gracefullyJoinThread.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }

    return result
  }

  /**
   * Used only to encode requests. It is initialized with the object, before any method can run.
   */
  private val stunStack = StunStack()

  /**
   * Subscribes, for the given lifetime, to packets coming from the server's resolved address. The
   * handler is called for every reply that decodes.
   */
  private fun addStunPacketsHandler(lifetime: Lifetime,
                                    socketWrapper: IDatagramSocketWrapper,
                                    stunTurnUrl: StunTurnUrl,
                                    handler: (InetSocketAddress) -> Unit) {
    // Captured by the callback and shared across its calls: the first address is logged at info
    // level, later ones only at trace level.
    var loggedMappedAddress = false
    // The host is resolved again here, independently of the lookup in the caller.
    socketWrapper.adviseOnSpecificAddressPackets(
      lifetime,
      InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
    ) { packetBytes ->
      val stringKey = 110177483997407L.toInt()
      val message: Message
      try {
        message = Message.decode(packetBytes, 0, packetBytes.size)
      }
      catch (e: StunException) {
        // A packet that does not decode as STUN is logged and dropped, and the handler is not
        // called for it.
        logger.warn(decryptString(-1312010700 - 43575, 1312010700 + 40458, stringKey), e)
        return@adviseOnSpecificAddressPackets
      }

      // The safe cast yields null when the attribute is missing or of another type. In that case
      // the address comes from TurnAttributeCollector.getMappedAddress.
      val mappedAddressAttribute = message.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute
      val xorMappedAddress = mappedAddressAttribute?.address ?: TurnAttributeCollector.getMappedAddress(message)
      // Rebuilt from the ice4j address and port as a plain InetSocketAddress for the callback.
      val externalAddress = InetSocketAddress(xorMappedAddress.address, xorMappedAddress.port)
      if (loggedMappedAddress) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1312010700 - 43576, 1312010700 + 35268, stringKey) + stunTurnUrl.protocol.name +
                       decryptString(-1312010700 - 43573, 1312010700 + 42068, stringKey) + externalAddress)
        }
      }
      else {
        logger.info(decryptString(-1312010700 - 43574, 1312010700 + 40932, stringKey) + stunTurnUrl.protocol.name +
                    decryptString(-1312010700 - 43579, 1312010700 + 39915, stringKey) + externalAddress)
        loggedMappedAddress = true
      }

      // Called on every reply, not just the first.
      handler(externalAddress)
    }
  }

  /**
   * Null if [servers] is empty or no server responds within [timeout]
   */
  suspend fun getStunnedAddress(lifetime: Lifetime,
                                servers: List<StunTurnUrl>,
                                socket: IDatagramSocketWrapper,
                                timeout: Duration = Duration.ofSeconds(4)): InetSocketAddress? {
    val stringKey = 101575085040443L.toInt()
    // Shared by all servers. The first complete wins, and later calls are ignored.
    val firstRespondedServerFuture = CompletableFuture<InetSocketAddress?>()
    val getStunnedAddressStartTime = System.currentTimeMillis()
    lifetime.usingNested { lt ->
      val futures = servers.map { stunServer ->
        logger.debug { decryptString(-891538140 + 35611, 891538140 - 48114, stringKey) + stunServer }
        // One pinger thread per server, all sending from the same socket and bound to the nested
        // lifetime.
        val future = maintainStunServerConnection(lt, socket, stunServer)
        future.whenComplete { stunnedAddress, throwable ->
          val completionKey = 4799804782201L.toInt()
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(-1968671400 + 24586, -1968671400 + 20487, completionKey) + stunnedAddress)
          }
          // A failed future is logged and leaves the shared future untouched, so other servers can
          // still answer.
          if (throwable != null) {
            logger.error(decryptString(-1968671400 + 24585, -1968671400 + 18906, completionKey) + stunServer + "", throwable)
            return@whenComplete
          }

          val finish = System.currentTimeMillis()
          logger.info(decryptString(-1968671400 + 24584, -1968671400 + 5642, completionKey) + stunnedAddress +
                      decryptString(-1968671400 + 24591, -1968671400 + 25516, completionKey) + stunServer +
                      decryptString(-1968671400 + 24590, 1968671400 - 4563, completionKey) + (finish - getStunnedAddressStartTime) +
                      decryptString(-1968671400 + 24589, 1968671400 - 30879, completionKey))
          // Elapsed time is measured from getStunnedAddressStartTime, so the log shows how long
          // the winning server took.
          firstRespondedServerFuture.complete(stunnedAddress)
        }
      }

      // allOf finishes only when every future has finished. If any failed, the shared future gets
      // null, which ends the wait early unless an address already won. A future that stays pending
      // keeps allOf pending.
      CompletableFuture.allOf(*futures.toTypedArray())
        .whenComplete { _, throwable ->
          if (throwable != null) {
            firstRespondedServerFuture.complete(null)
          }
        }


      val stunnedAddress = try {
        // Bounds the wait (4 s by default). With an empty server list, allOf of nothing completes
        // normally, so the wait runs the full timeout and yields null.
        withTimeout(timeout) {
          firstRespondedServerFuture.await()
        }
      }
      catch (ignore: TimeoutCancellationException) {
        logger.info(decryptString(-891538140 + 35610, -891538140 + 22500, stringKey) + Formats.formatDuration(timeout))
        null
      }

      if (stunnedAddress == null) {
        logger.info(decryptString(-891538140 + 35597, -891538140 + 45562, stringKey) + servers)
      }

      // Leaving the usingNested block ends the nested lifetime, which stops every pinger thread
      // and packet subscription.
      return stunnedAddress
    }
  }

  // Splits the two packed blobs into chunks, each prefixed by its length, and unmasks every chunk
  private fun unpackStringTable(): Array<String?> {
    // Sized to match the cache array of decrypted entries.
    val table = arrayOfNulls<String>(38)
    var count = 0
    var blob = ""
    var chunkLength = 8
    // Starts at -1 because the loop increments it first, so each chunk begins right after the
    // character holding its length.
    var position = -1
    var blobKey = 40
    var lastBlob = false
    while (true) {
      position++
      val chunk = blob.substring(position, position + chunkLength).toCharArray()
      for (i in chunk.indices) {
        // The mask cycles every 7 characters and is XORed with the blob's key before being
        // applied.
        val mask = when (i % 7) {
          0 -> 43
          1 -> 43
          2 -> 70
          3 -> 23
          4 -> 92
          5 -> 103
          else -> 87
        }
        chunk[i] = (chunk[i].code xor (blobKey xor mask)).toChar()
      }
      // Entries are stored in unpack order, so an entry's index is its position across both blobs.
      table[count++] = String(chunk).intern()
      position += chunkLength
      if (position < blob.length) {
        // The character right after a chunk gives the length of the next chunk.
        chunkLength = blob[position].code
        continue
      }
      // Unpacking ends only after the second blob has been consumed.
      if (lastBlob) {
        return table
      }
      // The second blob starts with another chunk length and key
      blob = ""
      chunkLength = 9
      position = -1
      blobKey = 51
      lastBlob = true
    }
  }

  // Decrypts an entry of the string table on first use and caches it
  private fun decryptString(id: Int, salt: Int, key: Int): String {
    // Only the low 16 bits are kept as the table index. A cached entry is returned before any
    // unmasking.
    val index = (id xor key xor 0x6302) and 0xffff
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    // The first character of the entry selects a shift from this table.
    val shift = when (chars[0].code and 0xff) {
      0 -> 180; 1 -> 128; 2 -> 200; 3 -> 141; 4 -> 67; 5 -> 4; 6 -> 205; 7 -> 77; 8 -> 66; 9 -> 11
      10 -> 94; 11 -> 47; 12 -> 123; 13 -> 247; 14 -> 8; 15 -> 211; 16 -> 202; 17 -> 83; 18 -> 142; 19 -> 210
      20 -> 155; 21 -> 186; 22 -> 24; 23 -> 90; 24 -> 255; 25 -> 37; 26 -> 198; 27 -> 16; 28 -> 242; 29 -> 138
      30 -> 212; 31 -> 140; 32 -> 17; 33 -> 125; 34 -> 196; 35 -> 95; 36 -> 246; 37 -> 33; 38 -> 101; 39 -> 46
      40 -> 111; 41 -> 182; 42 -> 177; 43 -> 72; 44 -> 99; 45 -> 109; 46 -> 243; 47 -> 27; 48 -> 149; 49 -> 38
      50 -> 146; 51 -> 167; 52 -> 240; 53 -> 152; 54 -> 134; 55 -> 199; 56 -> 148; 57 -> 194; 58 -> 135; 59 -> 189
      60 -> 201; 61 -> 241; 62 -> 35; 63 -> 224; 64 -> 114; 65 -> 120; 66 -> 26; 67 -> 153; 68 -> 195; 69 -> 174
      70 -> 76; 71 -> 30; 72 -> 166; 73 -> 63; 74 -> 124; 75 -> 188; 76 -> 97; 77 -> 36; 78 -> 204; 79 -> 221
      80 -> 238; 81 -> 98; 82 -> 231; 83 -> 12; 84 -> 104; 85 -> 165; 86 -> 85; 87 -> 131; 88 -> 157; 89 -> 21
      90 -> 218; 91 -> 106; 92 -> 169; 93 -> 13; 94 -> 233; 95 -> 87; 96 -> 178; 97 -> 55; 98 -> 93; 99 -> 144
      100 -> 213; 101 -> 18; 102 -> 82; 103 -> 229; 104 -> 84; 105 -> 236; 106 -> 25; 107 -> 2; 108 -> 239; 109 -> 225
      110 -> 234; 111 -> 175; 112 -> 45; 113 -> 220; 114 -> 44; 115 -> 51; 116 -> 130; 117 -> 122; 118 -> 115; 119 -> 251
      120 -> 69; 121 -> 0; 122 -> 168; 123 -> 145; 124 -> 126; 125 -> 143; 126 -> 226; 127 -> 15; 128 -> 191; 129 -> 96
      130 -> 103; 131 -> 39; 132 -> 230; 133 -> 156; 134 -> 216; 135 -> 129; 136 -> 73; 137 -> 58; 138 -> 14; 139 -> 43
      140 -> 172; 141 -> 48; 142 -> 161; 143 -> 237; 144 -> 151; 145 -> 53; 146 -> 158; 147 -> 133; 148 -> 62; 149 -> 52
      150 -> 185; 151 -> 107; 152 -> 42; 153 -> 23; 154 -> 139; 155 -> 80; 156 -> 110; 157 -> 59; 158 -> 250; 159 -> 214
      160 -> 6; 161 -> 65; 162 -> 1; 163 -> 78; 164 -> 9; 165 -> 7; 166 -> 64; 167 -> 102; 168 -> 50; 169 -> 54
      170 -> 206; 171 -> 171; 172 -> 61; 173 -> 34; 174 -> 209; 175 -> 147; 176 -> 208; 177 -> 227; 178 -> 150; 179 -> 108
      180 -> 68; 181 -> 3; 182 -> 29; 183 -> 89; 184 -> 56; 185 -> 252; 186 -> 117; 187 -> 162; 188 -> 112; 189 -> 5
      190 -> 170; 191 -> 100; 192 -> 192; 193 -> 181; 194 -> 219; 195 -> 179; 196 -> 81; 197 -> 49; 198 -> 245; 199 -> 116
      200 -> 132; 201 -> 207; 202 -> 20; 203 -> 232; 204 -> 217; 205 -> 41; 206 -> 159; 207 -> 121; 208 -> 32; 209 -> 136
      210 -> 176; 211 -> 19; 212 -> 154; 213 -> 137; 214 -> 118; 215 -> 190; 216 -> 88; 217 -> 92; 218 -> 10; 219 -> 248
      220 -> 249; 221 -> 22; 222 -> 203; 223 -> 193; 224 -> 86; 225 -> 187; 226 -> 184; 227 -> 183; 228 -> 60; 229 -> 253
      230 -> 31; 231 -> 160; 232 -> 79; 233 -> 28; 234 -> 228; 235 -> 244; 236 -> 40; 237 -> 163; 238 -> 223; 239 -> 235
      240 -> 119; 241 -> 173; 242 -> 70; 243 -> 127; 244 -> 105; 245 -> 113; 246 -> 215; 247 -> 254; 248 -> 164; 249 -> 74
      250 -> 222; 251 -> 197; 252 -> 57; 253 -> 91; 254 -> 71
      else -> 75
    }
    // The low byte of salt xor key seeds the even positions and the next byte seeds the odd ones,
    // each minus the shift and wrapped into 0..255. For example, a low byte of 10 with shift 180
    // gives -170, which becomes 86.
    val mixed = salt xor key
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key rotates right by 3 bits within one byte, then is XORed with the just-decoded
        // character. So each character depends on the earlier ones at the same parity. For
        // example, key 1 rotates to 32.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interned and cached, so repeated calls return the same instance without unmasking again.
    val decrypted = String(chars).intern()
    decryptedStrings[index] = decrypted
    return decrypted
  }
}
