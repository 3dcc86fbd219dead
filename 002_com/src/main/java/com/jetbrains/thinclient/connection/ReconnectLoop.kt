/*
 * Reconnects a thin client to the endpoint held in a StateFlow and keeps retrying until an attempt
 * succeeds or a non-retryable failure ends the loop. run starts an endpoint probe in its own
 * coroutine. It then repeatedly reads the flow, reports a Connecting status and calls the
 * controller's connect under a nested lifetime, which it terminates whenever that attempt fails.
 * Retryable failures wait for the policy delay, a failure after the endpoint changed retries at
 * once, and any other failure is logged and rethrown. Log texts come from a table in the companion
 * object that is decoded on first use and cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.e.v.v
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.ConnectionFailures.RetryableFailure
import com.jetbrains.thinclient.connection.retry.ReconnectPolicy
import com.jetbrains.thinclient.connection.state.ConnectionStatus
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ReconnectLoop(
  private val flow: StateFlow<ConnectionInfo>,
  private val controller: ConnectionController,
) {
  /**
   * A monotonic source, so the measured reconnection time is not affected by wall-clock changes.
   */
  private val clock = TimeSource.Monotonic

  /**
   * Read through a getter, so each access goes to the controller's logger.
   */
  private val logger get() = ConnectionController.logger

  suspend fun run(scope: CoroutineScope) {
    val initial = flow.value
    logInfo(decode(318893310 - 9535, -318893310 - -12304, SEED.toInt()) + initial.endpoint)

    // The probe runs on the Default dispatcher alongside the attempts and is cancelled once the
    // loop ends in success.
    val pingJob = scope.launch(Dispatchers.Default) { EndpointProbe(initial, scope).run() }

    // Taken once per run. Each attempt nests its own lifetime under it, so terminating one attempt
    // releases only that attempt's resources.
    val lt = controller.lifetimes.next()
    var endpoint = flow.value
    var current = flow
    // Marked before the first attempt, so the reported time includes every retry and delay.
    val startMark = clock.markNow()

    while (true) {
      // Throws if the scope was cancelled, so neither a delay nor an immediate continue can start
      // another attempt after cancellation.
      scope.ensureActive()

      // Snapshot the latest endpoint state before attempting.
      endpoint = current.value
      ConnectionStatus.reporter.update(ConnectionStateKind.Connecting)

      val attemptLt = lt.createNested()
      try {
        // Successfully connected
        controller.connect(attemptLt.lifetime, endpoint)
        break
      } catch (cancel: CancellationException) {
        attemptLt.terminate()
        throw cancel
      } catch (ex: Throwable) {
        // Connection failure, cleanup
        attemptLt.terminate()
        // Every failed attempt is reported here, retryable or not, before the loop decides how to
        // go on.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          controller.session.usageInfo.connectionType,
          true,
          controller.session.usageInfo.sessionType,
          controller.session.pingModel.pingDirect.value,
          controller.session.pingModel.pingUiThread.value)

        // A retryable failure waits for the policy's delay and tries again
        if (ex is RetryableFailure) {
          val retryDelay = ReconnectPolicy.current.settings().retryDelay()
          logInfo(
            decode(318893310 - 9543, 318893310 - 16098, SEED.toInt()) + ex.message +
            decode(318893310 - 9544, 318893310 - 3056, SEED.toInt()) + retryDelay,
            ex)
          // A suspending wait that cancellation can interrupt; the following continue re-reads the
          // flow.
          delay(retryDelay)
          continue
        }

        // The endpoint changed during the attempt: retry at once
        val latest = current.value.endpoint
        // Compares the endpoint used by the attempt with the flow's current one. If the flow moved
        // from endpoint A to B during the attempt, the next pass tries B with no delay.
        if (endpoint.endpoint != latest) {
          logInfo(
            decode(318893310 - 9536, -318893310 - 3793, SEED.toInt()) + latest +
            decode(318893310 - 9537, -318893310 - -12630, SEED.toInt()) + endpoint.endpoint +
            decode(318893310 - 9538, -318893310 - -5054, SEED.toInt()))
          continue
        }

        // A failure of type v gets its own log message; the rest share another.
        if (ex is v) {
          logInfo(
            decode(318893310 - 9539, -318893310 - -23355, SEED.toInt()) + ex.message +
            decode(318893310 - 9540, -318893310 - -21673, SEED.toInt()),
            ex)
        } else {
          logInfo(
            decode(318893310 - 9541, 318893310 - 10700, SEED.toInt()) + ex.message +
            decode(318893310 - 9542, -318893310 - -7022, SEED.toInt()),
            ex)
        }
        // With the failure neither retryable nor caused by an endpoint change, it leaves run, and
        // the probe is left running.
        throw ex
      }
    }

    val reconnectionTime = startMark.elapsedNow()
    // The time is taken before the probe is cancelled, so cleanup is not counted in it.
    pingJob.cancel()
    // A cancelled scope stops here, before a reconnection is reported.
    scope.ensureActive()
    controller.reportReconnection(reconnectionTime)
    logInfo(
      decode(318893310 - 9545, -318893310 - -14407, SEED.toInt()) + endpoint.endpoint +
      decode(318893310 - 9546, 318893310 - 4185, SEED.toInt()) + reconnectionTime.inWholeMilliseconds +
      decode(318893310 - 9547, 318893310 + 4265, SEED.toInt()))
  }

  private fun logInfo(message: String, tt: Throwable? = null) {
    // logInfo is resolved with the controller as the implicit receiver.
    with(controller) { logger.logInfo(message, tt) }
  }

  private companion object {
    private const val SEED = 121873673108822L

    private val CHUNK_KEY = intArrayOf(82, 35, 54, 9, 24, 119, 66)

    private val PERMUTATION = intArrayOf(
      17, 34, 65, 251, 182, 100, 15, 255, 157, 66,
      236, 152, 198, 180, 41, 225, 84, 128, 241, 223,
      73, 39, 246, 30, 202, 184, 16, 200, 201, 154,
      106, 190, 54, 115, 21, 136, 224, 167, 13, 208,
      221, 253, 178, 204, 92, 114, 209, 87, 112, 140,
      18, 193, 195, 220, 91, 68, 58, 29, 197, 32,
      3, 99, 212, 40, 10, 27, 26, 206, 124, 74,
      24, 85, 14, 191, 164, 250, 173, 76, 94, 133,
      160, 248, 238, 101, 67, 230, 245, 159, 42, 120,
      69, 103, 119, 117, 88, 64, 192, 98, 12, 244,
      60, 222, 138, 62, 47, 144, 125, 116, 108, 130,
      254, 86, 75, 226, 187, 118, 175, 172, 174, 57,
      35, 129, 243, 48, 28, 102, 11, 211, 139, 161,
      183, 210, 56, 95, 176, 80, 233, 165, 239, 145,
      203, 228, 149, 196, 235, 185, 6, 214, 7, 31,
      105, 163, 234, 59, 237, 166, 93, 71, 216, 0,
      89, 177, 205, 188, 20, 46, 79, 121, 127, 22,
      9, 181, 36, 44, 207, 5, 61, 247, 63, 249,
      43, 143, 137, 252, 107, 135, 170, 55, 153, 168,
      150, 194, 146, 142, 4, 186, 126, 2, 242, 78,
      83, 37, 240, 77, 51, 8, 19, 213, 229, 218,
      23, 156, 52, 70, 169, 155, 25, 217, 123, 104,
      147, 1, 162, 81, 49, 122, 45, 179, 148, 131,
      141, 90, 132, 111, 96, 171, 158, 232, 189, 109,
      72, 110, 151, 38, 134, 231, 33, 113, 227, 97,
      219, 82, 50, 53, 215, 199)

    /**
     * Both tables hold 14 slots indexed alike; an index outside 0..13 throws.
     */
    private val encoded = arrayOfNulls<String>(14)
    private val decoded = arrayOfNulls<String>(14)

    init {
      val count = unpack("", '+'.code, 13, 0)
      unpack("", 3, 32, count)
    }

    // Splits a length-prefixed block into table entries, each xor-masked with the salt
    private fun unpack(data: String, firstLength: Int, salt: Int, start: Int): Int {
      // Each chunk after the first takes its length from the char right after the previous chunk.
      // The returned count is the next free slot, so a second call appends after the first.
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (k in chars.indices) {
          // The mask combines the salt with a key char that cycles every 7 positions.
          chars[k] = (chars[k].code xor (salt xor CHUNK_KEY[k % 7])).toChar()
        }
        encoded[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        length = data[pos].code
        pos++
      }
    }

    // Decodes one table entry once and caches the result
    private fun decode(id: Int, mix: Int, seed: Int): String {
      // Only the low 16 bits are kept as the slot index.
      val index = (id xor seed xor 0xfffffae9.toInt()) and 0xffff
      decoded[index]?.let { return it }
      val chars = encoded[index]!!.toCharArray()
      // The low byte of the first char picks a base, which is subtracted from each of the two low
      // bytes of mixed.
      val base = PERMUTATION[chars[0].code and 0xff]
      val mixed = mix xor seed
      var even = (mixed and 0xff) - base
      // Wraps into 0..255; for example, 50 - 200 = -150 becomes 106.
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - base
      if (odd < 0) {
        odd += 256
      }
      // Even and odd positions keep separate running keys. After each char, the key is rotated
      // right by 3 within a byte and xored with the decoded char; for example, a key of 1 rotates
      // to 32 before the xor.
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor even).toChar()
          even = ((even ushr 3) or (even shl 5) xor chars[k].code) and 0xff
        } else {
          chars[k] = (chars[k].code xor odd).toChar()
          odd = ((odd ushr 3) or (odd shl 5) xor chars[k].code) and 0xff
        }
      }
      // Stored after the first decode, so later calls return the same interned instance.
      val result = String(chars).intern()
      decoded[index] = result
      return result
    }
  }
}
