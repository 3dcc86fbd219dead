/*
 * Handles each connection request collected from a flow. A new-link request either points the live
 * connection at the new URL or runs the consent connection flow and, on success, launches a
 * tracking coroutine. A disconnect request cancels that coroutine. The two Ref holders passed in
 * carry the last link and the last ConnectionProcess from one emit to the next, so each call reads
 * and updates the state left by the one before. Failed outcomes call terminate on the outer
 * LinkConnectionLoop, and log text comes from decodeString in the companion.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.e.Y
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.ConsentSubmitAction
import com.jetbrains.thinclient.connection.result.BuildMismatch
import com.jetbrains.thinclient.connection.result.Connected
import com.jetbrains.thinclient.connection.result.ConnectionError
import com.jetbrains.thinclient.connection.result.ConsentButton
import com.jetbrains.thinclient.connection.state.ConnectionStates

import java.net.URI

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds no state of its own beyond the references it is given; lastConnection and lastLink are
 * shared with whoever created the Refs.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val outer: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<ConnectionRequest> {
  override suspend fun emit(request: ConnectionRequest) {
    when (request) {
      is LinkConnectionLoop.NewConnection -> {
        val url = request.url

        val lastL = lastLink.element
        // Y.l.t().e(false) runs only when the link differs from the recorded one, and the record
        // is then updated, so repeated requests for the same URL skip it.
        if (lastL != url) {
          Y.l.t().e(false)

          lastLink.element = url
        }

        val lastConn = lastConnection.element
        // The safe call plus == true treats both an absent process and a finished or cancelled job
        // as "no live connection".
        if (lastConn?.job?.isActive == true) {
          LinkConnectionLoop.logger.info(decodeString(-886486539, 886477281, 60687001391163) + lastConn.urlFlow.value.endpoint + decodeString(-886486538, 886481299, 60687001391163) + url)
          // Assigning the StateFlow value hands the new URL to the running tracker instead of
          // opening a second connection; returning here keeps lastConnection pointing at the same
          // process.
          lastConn.urlFlow.value = ConnectionInfo(url)
          return
        }

        val connectionFlowArguments = ConnectionFlowArguments(
          userName = outer.userName,
          url = url,
        )

        // no active connection: start a new one
        val action = ConsentSubmitAction
        // Only a Connected result records a process. The other three outcomes end the outer loop
        // via terminate and leave lastConnection as it was.
        val g = action.runConnectionFlow(connectionFlowArguments)

        when (g) {
          is ConsentButton -> {
            LinkConnectionLoop.logger.info(decodeString(-886486537, -886499762, 60687001391163) + ConnectionStates.getInstance().splitConnection().t())
            outer.terminate()
          }
          is ConnectionError -> {
            LinkConnectionLoop.logger.error(decodeString(-886486544, 886496441, 60687001391163) + url)

            outer.terminate()
          }
          is BuildMismatch -> {
            LinkConnectionLoop.logger.error(decodeString(-886486543, 886492174, 60687001391163) + g.buildNumber + decodeString(-886486542, 886482613, 60687001391163) + g.otherBuildNumber)

            outer.terminate()
          }

          is Connected -> {
            LinkConnectionLoop.logger.info(decodeString(-886486541, 886487684, 60687001391163))

            // create the value first so we can safely initialize the loop below to use it
            val urlValue: MutableStateFlow<ConnectionInfo> = MutableStateFlow(ConnectionInfo(url))

            // launch the loop for this connection; it is cancelled on disconnect
            val job = scope.launch(context = CoroutineName(decodeString(-886486532, -886485137, 60687001391163)), block = connectionTrackerBlock(outer, urlValue, g))

            // save the new connection
            lastConnection.element = LinkConnectionLoop.ConnectionProcess(
              urlFlow = urlValue,
              job = job,
            )
          }
        }
      }
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decodeString(-886486540, 886492080, 60687001391163))

        val lastC = lastConnection.element
        // With no recorded process there is nothing to cancel; the element is already null.
        if (lastC == null) {
          lastConnection.element = null
          return
        }

        // cancelAndJoin suspends until the tracker coroutine has finished, so the slot is cleared
        // only after it stops, and a following NewConnection sees no active job.
        lastC.job.cancelAndJoin()

        lastConnection.element = null
      }
    }
  }

  private companion object {
    // per-character mask applied while unpacking the encoded table
    private val CHUNK_MASKS = intArrayOf(90, 45, 73, 7, 110, 111, 1)

    // substitution table indexed by the first character of an encoded string
    private val SHIFT_TABLE = intArrayOf(
      255, 113, 14, 240, 57, 220, 178, 187, 114, 179,
      103, 115, 157, 4, 123, 210, 82, 23, 17, 35,
      155, 215, 36, 135, 134, 62, 102, 156, 118, 254,
      100, 52, 70, 228, 227, 21, 43, 65, 98, 117,
      226, 241, 184, 177, 248, 152, 29, 191, 223, 124,
      2, 12, 22, 84, 147, 89, 224, 232, 174, 69,
      204, 72, 231, 192, 208, 151, 161, 243, 158, 24,
      170, 45, 249, 164, 246, 30, 190, 132, 31, 253,
      110, 247, 92, 120, 195, 225, 75, 205, 217, 207,
      53, 242, 116, 209, 15, 64, 8, 40, 106, 60,
      230, 194, 153, 96, 121, 50, 105, 180, 137, 109,
      25, 172, 154, 181, 3, 85, 39, 42, 104, 74,
      202, 143, 159, 182, 244, 59, 136, 6, 176, 219,
      99, 148, 44, 126, 49, 138, 95, 20, 63, 188,
      196, 218, 78, 140, 212, 197, 128, 233, 56, 32,
      58, 162, 133, 168, 251, 119, 222, 235, 111, 66,
      0, 141, 76, 67, 51, 46, 245, 198, 237, 139,
      11, 26, 81, 250, 160, 239, 101, 252, 199, 229,
      166, 211, 34, 77, 10, 238, 145, 88, 71, 48,
      203, 183, 189, 83, 186, 108, 146, 206, 79, 27,
      122, 93, 149, 68, 171, 193, 86, 1, 185, 236,
      41, 216, 13, 127, 173, 200, 125, 213, 167, 16,
      142, 169, 97, 201, 18, 150, 165, 73, 87, 221,
      130, 144, 47, 55, 94, 131, 175, 54, 234, 19,
      107, 112, 5, 214, 61, 90, 91, 129, 163, 80,
      7, 33, 28, 37, 38, 9,
    )

    /**
     * Packed entries produced by init, addressed by the slot that decodeString computes.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache of finished results, the same size as encodedStrings, filled lazily by
     * decodeString.
     */
    private val decodedStrings: Array<String?>

    /**
     * Builds the entries in two passes with different masks. Within a pass, each chunk's length is
     * read from the character that follows the previous chunk, and each character is XORed with
     * mask xor CHUNK_MASKS[j % 7].
     */
    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var chunkLength = '6'.code
      var position = -1
      var mask = 70
      var secondPass = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor CHUNK_MASKS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (secondPass) {
          break
        }
        data = ""
        chunkLength = 15
        position = -1
        mask = 118
        secondPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    fun decodeString(index: Int, seed: Int, key: Long): String {
      val intKey = key.toInt()
      // The slot is the low 16 bits of index xor the key's low 32 bits xor 0x59cf. It must land
      // inside the ten-entry arrays.
      val slot = (index xor intKey xor 0x59cf) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first character's low byte picks a shift from SHIFT_TABLE, which offsets both
      // per-position keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor intKey
      // Even positions use the low byte of seed xor key and odd positions use the next byte, each
      // minus shift and wrapped into 0..255. For example, with mixed 0x1234 and shift 0x40,
      // evenKey is 0x34-0x40 = -12 → 244 and oddKey is 0x12-0x40 = -46 → 210.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within a byte and then mixed with the character just
          // produced, so every output depends on the ones before it in the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The result is cached so later calls with the same slot return at once without recomputing.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
