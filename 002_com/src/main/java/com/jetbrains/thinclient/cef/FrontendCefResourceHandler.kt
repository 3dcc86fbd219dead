/*
 * Serves a CEF browser resource request by forwarding it over an rd protocol model and streaming
 * the answer back to CEF. processRequest starts a remote resourceRequest task and, once its result
 * arrives on callbackScheduler, stores the response model and tells CEF to continue or cancel. CEF
 * then calls getResponseHeaders, which copies that model into the CefResponse, and calls
 * readResponse repeatedly, which drains a local ByteBuffer and refills it by asking nextDataChunk
 * for at most one buffer of bytes. All remote tasks share one lifetime that cancel() terminates,
 * and log text is built only when debug logging is on.
 */
package com.jetbrains.thinclient.cef

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

private val LOG = logger<FrontendCefResourceHandler>()

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {

  // Every remote task started here is bound to this lifetime, so terminating it in cancel() stops
  // the pending request or chunk fetch.
  private val lifetime = LifetimeDefinition()
  // Assigned only in the success branch of processRequest, so getResponseHeaders and readResponse
  // depend on CEF calling them only after callback.Continue().
  private lateinit var responseModel: RdCefResponse

  // Buffer size in bytes, taken from a registry value in KiB with default 16, clamped to 1..1024
  // and multiplied by 1024, so the default gives 16384 bytes.
  private val packetSize = Registry.intValue(decodeString(-1965918930 - -9899, -1965918930 - -11965, 133227919605811L.toInt()), 16, 1, 1024) * 1024
  // Flipping a fresh buffer sets its limit to 0, so nothing is remaining and the first
  // readResponse call goes straight to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  // Set when a fetched chunk does not fill the buffer; once that data is drained, readResponse
  // reports the end.
  private var eof = false

  // Returns true at once to claim the request; the outcome reaches CEF later through callback.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-1303622220 - 1019, -1303622220 - -4626, 26575954006593L.toInt()) + request }
    val request = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decodeString(-719312160 - 2713, 719312160 + 6688, 60240491985853L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side cancels the request rather than letting CEF go
          // on to read headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(455468250 + 40955, -455468250 + -53075, 127097127739182L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-850120020 + -52482, -850251090 - -56886, 73692198698582L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-1813222380 - -62489, -1813222380 - -64598, 133889497332688L.toInt()) }
    // The remote error code is mapped to CEF's ErrorCode enum through findByCode.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Each call does one of three things: copies buffered bytes, reports the end by returning false,
  // or starts a fetch and returns true with bytesRead 0 so CEF waits for callback.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // With 16384 bytes buffered and CEF asking for 4096, four calls copy 4096 bytes each before
      // the buffer is empty.
      val n = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, n)
      bytesRead.set(n)
      log {
        decodeString(-624417480 + -57736, 624417480 + 56538, 132868483799118L.toInt()) + n +
        decodeString(-624417480 + -57735, 624548550 - 65033, 132868483799118L.toInt())
      }
      return true
    }

    bytesRead.set(0)
    if (eof) {
      log { decodeString(1613733840 - 61569, -1613602770 + -58209, 21987551261887L.toInt()) }
      return false
    }

    // Resets position to 0 and limit to capacity so the next chunk is written from the start.
    buffer.clear()

    log { decodeString(302116350 - 18573, 302116350 - 26780, 121517811809920L.toInt()) }
    // Asks for at most capacity bytes, which is the room that clear() has just made.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A chunk shorter than capacity leaves room and marks the last chunk: 5000 bytes into a
          // 16384-byte buffer sets eof. A full chunk leaves eof false, so another fetch follows.
          eof = buffer.hasRemaining()
          // Switches the buffer to reading: the limit becomes the number of bytes written and the
          // position returns to 0.
          buffer.flip()

          log { decodeString(-161740380 - 4634, 161740380 + 5113, 97104753847417L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(527294610 - 8350, 527294610 + 7463, 32564969317376L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(223998630 + 50289, -223998630 + -41199, 23437860580578L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { decodeString(1993836840 - 38924, 1993836840 - 49638, 136208291654378L.toInt()) }
    // Cancels any in-flight resource or chunk task started by this handler.
    lifetime.terminate()
  }

  // The lambda runs only when debug logging is enabled, so message text is never built otherwise;
  // each line carries browserId and requestId.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val seed = 84615705140929L.toInt()
      LOG.debug(decodeString(554426100 + 9776, -554426100 - 28082, seed) + browserId +
                decodeString(554426100 + 9779, 554426100 + 21716, seed) + requestId +
                decodeString(554426100 + 9778, 554426100 + 11446, seed) + messageProvider())
    }
  }

  private companion object {
    /**
     * Seven masks cycled by character position in unpackStrings, combined with each block's key.
     */
    private val CHUNK_MASKS = intArrayOf(7, 21, 1, 36, 127, 65, 123)

    /**
     * Indexed by the low byte of an encoded string's first character, giving the offset subtracted
     * from both starting keys in decodeString.
     */
    private val KEY_OFFSETS = intArrayOf(
      206, 190, 52, 13, 140, 98, 229, 14, 93, 51,
      144, 39, 130, 166, 65, 70, 37, 194, 7, 156,
      139, 89, 188, 40, 88, 79, 191, 17, 217, 249,
      1, 185, 251, 222, 132, 174, 90, 74, 54, 86,
      151, 53, 26, 228, 44, 113, 215, 208, 5, 126,
      104, 219, 145, 239, 221, 170, 187, 9, 45, 136,
      158, 147, 46, 101, 238, 224, 83, 82, 227, 77,
      31, 200, 195, 47, 211, 76, 253, 80, 20, 254,
      75, 193, 176, 116, 100, 196, 119, 22, 148, 168,
      235, 103, 184, 15, 213, 172, 175, 164, 38, 128,
      162, 198, 129, 201, 138, 21, 155, 240, 18, 212,
      230, 137, 67, 233, 114, 183, 247, 57, 243, 12,
      64, 157, 153, 125, 165, 94, 87, 97, 246, 220,
      179, 178, 214, 16, 85, 109, 123, 237, 71, 29,
      134, 236, 58, 225, 248, 182, 11, 36, 131, 161,
      133, 23, 186, 66, 32, 3, 35, 2, 135, 8,
      245, 255, 60, 226, 95, 50, 181, 180, 171, 41,
      24, 173, 141, 234, 146, 99, 242, 167, 143, 121,
      19, 33, 223, 122, 84, 118, 59, 111, 177, 204,
      205, 216, 120, 110, 199, 92, 202, 252, 210, 55,
      62, 231, 42, 241, 115, 102, 244, 189, 203, 192,
      56, 78, 68, 232, 207, 34, 63, 163, 0, 197,
      4, 107, 218, 159, 6, 91, 105, 152, 127, 72,
      25, 142, 160, 150, 73, 112, 209, 169, 81, 149,
      30, 48, 10, 117, 69, 49, 108, 27, 124, 43,
      106, 61, 28, 250, 154, 96
    )

    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded results, one slot per entry of encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    // Splits each packed block into chunks (each next chunk is preceded by its length char)
    // and removes the first XOR layer with the block's key
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(31)
      var count = 0
      for ((data, firstLength, key) in listOf(Triple("", 5, 106), Triple("", 19, 97))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
          pos++
        }
      }
      return table
    }

    // Decodes the string selected by id and seed with a rolling key per even/odd position, caching the result
    fun decodeString(id: Int, key: Int, seed: Int): String {
      // Selects the table slot from id and seed; only combinations that land in 0..30 address an
      // entry.
      val index = (id xor seed xor 0x1be8) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = key xor seed
      // Both starting keys are wrapped into 0..255; a low byte of 10 with offset 200 gives -190,
      // then 66.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key starts from the second byte of key xor seed.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the decoded character, so each
          // key depends on the previous character of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls with the same slot return it without
      // recomputing.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
