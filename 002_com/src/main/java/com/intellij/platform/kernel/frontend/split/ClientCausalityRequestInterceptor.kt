/*
 * Attaches causality metadata to outgoing RPC call requests and enforces it on results.
 * interceptCallRequest first adds the client's compressed vector clock, when a DbContext is bound
 * and the coroutine has not opted out. It then adds the frontend's last queued request id for
 * patch-engine synchronization, each as a JSON element in the request meta. On each result, a
 * clock found in the result meta is awaited, and a timeout becomes an RpcCausalityTimeout. Meta
 * keys and log texts come from decryptString, which decodes strings loaded at initialization and
 * caches them by index.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.Transactor
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage.CallRequest
import fleet.rpc.core.RpcMessage.CallResult
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLoggers
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * Filled once by loadStrings when the object initializes; decryptString indexes into it and
   * requires the selected slot to be non-null.
   */
  private val encryptedStrings: Array<String?> = loadStrings()

  /**
   * Cache of decoded results, with the same size and indexing as encryptedStrings; a slot is
   * filled the first time decryptString resolves that index.
   */
  private val decryptedStrings = arrayOfNulls<String>(10)

  /**
   * Has 256 entries, looked up by the low byte of an encoded string's first char to give the
   * offset subtracted from both starting keys in decryptString.
   */
  private val keyTable = intArrayOf(
    24, 18, 207, 27, 150, 134, 94, 188, 205, 228, 226, 185, 105, 23, 76, 216,
    98, 198, 5, 130, 88, 12, 45, 219, 183, 32, 48, 7, 17, 224, 71, 43,
    176, 249, 20, 141, 123, 233, 243, 100, 115, 161, 208, 174, 53, 92, 87, 34,
    15, 147, 42, 38, 160, 44, 247, 131, 239, 195, 149, 78, 106, 96, 128, 127,
    109, 166, 40, 217, 144, 56, 11, 164, 102, 189, 30, 201, 79, 10, 117, 248,
    197, 140, 60, 49, 172, 14, 203, 214, 229, 35, 114, 119, 121, 193, 196, 54,
    37, 82, 73, 16, 124, 3, 221, 157, 165, 113, 19, 242, 85, 72, 86, 223,
    167, 169, 61, 31, 213, 62, 163, 234, 125, 230, 246, 238, 143, 218, 250, 63,
    142, 55, 232, 58, 122, 39, 29, 235, 182, 220, 99, 25, 126, 178, 175, 215,
    120, 51, 66, 4, 75, 156, 212, 200, 148, 206, 95, 241, 210, 107, 83, 68,
    101, 0, 181, 245, 152, 46, 170, 184, 231, 91, 204, 89, 136, 251, 253, 145,
    236, 240, 8, 65, 177, 173, 209, 47, 227, 28, 154, 84, 50, 112, 80, 22,
    52, 211, 110, 138, 111, 133, 187, 103, 118, 139, 191, 255, 151, 155, 9, 116,
    186, 69, 21, 225, 194, 159, 108, 179, 137, 81, 64, 254, 57, 244, 171, 74,
    129, 33, 90, 132, 190, 36, 41, 26, 192, 70, 93, 202, 13, 158, 77, 199,
    6, 252, 97, 180, 146, 162, 135, 237, 104, 153, 67, 168, 59, 2, 222, 1
  )

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable, so a JSON null in the result meta decodes to null instead of failing, and
   * interceptCallResult returns early.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  override suspend fun interceptCallRequest(request: CallRequest): CallRequest {
    // The clock entry is added before the patch-engine entry. Each step returns its input
    // unchanged when it has nothing to add, so either, both or neither entry may end up present.
    val interceptedRequest = withClock(request)
    return withPatchEngine(interceptedRequest)
  }

  private suspend fun withClock(request: CallRequest): CallRequest =
    if (coroutineContext[WithoutCausalityContextElement] != null || !DbContext.isBound()) {
      request
    }
    else {
      // A null client clock leaves the request unchanged. Otherwise the clock is compressed and
      // serialized with clockSerializer under the computed meta key.
      getClientClock(db())?.let {
        request.copy(meta = request.meta +
                            (decryptString(18218730 + 32209, 18218730 + 18562, 42288229748583L.toInt()) to
                               Json.encodeToJsonElement(clockSerializer, it.compressed())))
      } ?: request
    }

  private fun withPatchEngine(request: CallRequest): CallRequest {
    val application = ApplicationManager.getApplication()
    // Without a frontend session, or with a disposed one, no executor is consulted and the request
    // goes out as is.
    val frontendSession = getFrontendSessionOrNull(application) ?: return request

    if (frontendSession.isDisposed) {
      return request
    }

    val requestExecutor = FrontendAsyncRequestExecutor.getInstance(frontendSession)
    val lastQueuedRequestId = requestExecutor.lastQueuedRequest
    // -1 is treated as no queued request. Any other id is wrapped in
    // PatchEngineSynchronizationData and added to the meta.
    if (lastQueuedRequestId == -1L) {
      return request
    }
    return request.copy(meta = request.meta +
                               (decryptString(407496630 + 21486, 407496630 + 18995, 69221580392570L.toInt()) to
                                  Json.encodeToJsonElement(patchEngineSerializer, PatchEngineSynchronizationData(lastQueuedRequestId))))
  }

  override suspend fun interceptCallResult(displayName: String, result: CallResult) {
    try {
      // A missing entry under the computed key and a JSON null value both return without waiting.
      val ourClock = result.meta[decryptString(-1946913780 - -(-3394).toChar().code,
                                               1946913780 - (-7233).toChar().code,
                                               109996059301139L.toInt())] ?: return
      val clock = Json.decodeFromJsonElement(clockSerializer, ourClock) ?: return
      // The message joins decoded texts with the current Transactor from the coroutine context,
      // which may be null, and the clock. It is only built when trace is enabled.
      if (log.isTraceEnabled) log.trace(decryptString(-1946913780 - -(-3393).toChar().code,
                                                      -1946913780 - -(-5673).toChar().code,
                                                      109996059301139L.toInt()) +
                                        coroutineContext[Transactor] +
                                        decryptString(-1946913780 - -(-3396).toChar().code,
                                                      -1946913780 - -(-18756).toChar().code,
                                                      109996059301139L.toInt()) +
                                        clock)
      clock.await() // await until server when request was made emitted
    }
    catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(e, displayName + decryptString(-1946913780 - -(-3395).toChar().code,
                                                1946913780 - (-10185).toChar().code,
                                                109996059301139L.toInt()))
      }
      throw RpcCausalityTimeout(message = decryptString(-1946913780 - -(-3398).toChar().code,
                                                        -1946913780 - -(-7654).toChar().code,
                                                        109996059301139L.toInt()),
                                cause = e)
    }
  }

  // Each block holds chunks; the first chunk length is given, later chunks are prefixed by a length char.
  private fun loadStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(10)
    var count = 0
    // Both blocks write into one 10-slot array, with count running on across blocks, so the decode
    // order fixes the indices decryptString uses. Each block has its own key.
    for ((data, firstLength, key) in listOf(Triple("", 47, 57), Triple("", 39, 96))) {
      var position = 0
      var length = firstLength
      while (true) {
        strings[count++] = decodeChunk(data.substring(position, position + length), key)
        position += length
        if (position >= data.length) break
        // This char's code is the length of the next chunk; position then steps past it.
        length = data[position].code
        position++
      }
    }
    return strings
  }

  private fun decodeChunk(chunk: String, key: Int): String {
    val chars = chunk.toCharArray()
    for (i in chars.indices) {
      // The mask cycles with period 7 by char position and is XORed with the block key, so index 7
      // reuses index 0's mask 23.
      val mask = when (i % 7) {
        0 -> 23
        1 -> 30
        2 -> 117
        3 -> 72
        4 -> 95
        5 -> 91
        else -> 120
      }
      chars[i] = (chars[i].code xor (key xor mask)).toChar()
    }
    return String(chars).intern()
  }

  private fun decryptString(id: Int, salt: Int, seed: Int): String {
    // The index is the low 16 bits of id XOR seed XOR a fixed constant. It must fall within the 10
    // slots, or the array access throws.
    val index = (id xor seed xor 0xfffff3dd.toInt()) and 0xffff
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    val offset = keyTable[chars[0].code and 0xff]
    // The even key comes from the low byte of salt XOR seed and the odd key from its second byte,
    // each minus the keyTable offset and wrapped into 0..255. For example, a low byte of 10 with
    // an offset of 24 gives -14, which becomes 242.
    val mixed = salt xor seed
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // After each char, the key for its parity is rotated right by 3 within a byte and XORed
        // with the decoded char, so each output depends on all earlier chars of the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    // Later calls that find this slot filled return the cached string, whatever salt and seed they
    // pass.
    decryptedStrings[index] = decoded
    return decoded
  }
}
