package com.intellij.platform.split.connection.flow

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.platform.split.connection.config.timeouts.TransportTimeouts
import com.intellij.platform.split.connection.property.ConnectionGuard
import com.intellij.platform.split.connection.property.ConnectedState
import com.intellij.platform.split.connection.property.Computed
import com.intellij.platform.split.connection.property.DisconnectedState
import com.intellij.platform.split.connection.property.ObservableProperty
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

internal class SocketConnection(
  lifetime: Lifetime,
  connectionName: String,
  private val channel: SocketChannel,
) : Connection {

  override val name: String = decode(420210420 - 13253, -420210420 - 1750, CONSTRUCTOR_KEY.toInt()) + connectionName
  override val connected: ObservableProperty = ObservableProperty()
  override val byteChannel: ByteChannel = channel

  init {
    require(channel.isOpen) {
      name + decode(420210420 - 13260, -420210420 - 5402, CONSTRUCTOR_KEY.toInt()) + javaClass.simpleName +
        decode(420210420 - 13259, 420210420 - 19136, CONSTRUCTOR_KEY.toInt())
    }

    connected.adviseWithPrev(lifetime) { previous, current ->
      Logs.logger().info(describeStateChange(previous.asNullable, current))
    }
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decode(420210420 - 13258, -420210420 + 22968, CONSTRUCTOR_KEY.toInt()),
      TransportTimeouts.current().connectTimeout,
      { job ->
        job.cancel()
        if (channel.isOpen) {
          val logger = Logs.logger()
          try {
            channel.close()
          }
          catch (e: ProcessCanceledException) {
            throw e
          }
          catch (e: CancellationException) {
            throw e
          }
          catch (e: Throwable) {
            logger.warn(null, e)
          }
        }
      },
      Dispatchers.IO,
    ) {
      connectLoop()
    }
  }

  // Runs the connect loop under a hand-made continuation (see PollContinuation).
  @Suppress("UNCHECKED_CAST")
  internal fun runConnectLoop(continuation: Continuation<Any?>): Any? =
    (this::connectLoop as suspend () -> Unit).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

  private suspend fun connectLoop() {
    val retryDelay = 10.toDuration(DurationUnit.MILLISECONDS)
    val pollDelay = 50.toDuration(DurationUnit.MILLISECONDS)

    try {
      try {
        Logs.logger().debug { name + decode(891144930 + 28487, 891144930 + 17069, CONNECT_KEY.toInt()) }
        Logs.logger().trace { name + decode(891144930 + 28484, 891144930 + 32509, CONNECT_KEY.toInt()) }
        runInterruptible { channel.finishConnect() }
      }
      catch (e: Throwable) {
        Logs.logger().warn(name + decode(891144930 + 28485, 891144930 + 42048, CONNECT_KEY.toInt()), e)
        connected.setIfChanged(Computed(e))
        return
      }
      Logs.logger().trace { name + decode(891144930 + 28482, -891144930 - 37145, CONNECT_KEY.toInt()) }

      // Wait until the channel is connected or gets closed.
      while (!channel.isConnected) {
        if (!channel.isOpen) {
          break
        }
        delay(retryDelay)
      }

      if (!channel.isOpen) {
        Logs.logger().trace { name + decode(891144930 + 28483, 891144930 + 35863, CONNECT_KEY.toInt()) }
        connected.setIfChanged(Computed(IOException(decode(891144930 + 28480, 891144930 + 32971, CONNECT_KEY.toInt()))))
        return
      }

      Logs.logger().debug { name + decode(891144930 + 28481, -891144930 - 33347, CONNECT_KEY.toInt()) }
      connected.set(ConnectedState)
      Logs.logger().debug { name + decode(891144930 + 28478, 891144930 + 21302, CONNECT_KEY.toInt()) }

      try {
        while (channel.isConnected) {
          delay(pollDelay)
        }
      }
      catch (e: Throwable) {
        Logs.logger().debug { name + decode(891144930 + 28508, -891144930 - 24709, CONNECT_KEY.toInt()) }
        connected.set(DisconnectedState)
        throw e
      }
      Logs.logger().debug { name + decode(891144930 + 28479, 891144930 + 29783, CONNECT_KEY.toInt()) }
      connected.set(DisconnectedState)
      Logs.logger().debug { name + decode(891144930 + 28509, 891144930 + 33334, CONNECT_KEY.toInt()) }
    }
    catch (e: CancellationException) {
      Logs.logger().debug { name + decode(891144930 + 28506, 891144930 + 22644, CONNECT_KEY.toInt()) }
      throw e
    }
    catch (e: Throwable) {
      Logs.logger().warn(name + decode(891144930 + 28507, -891144930 - 25543, CONNECT_KEY.toInt()) + e.message, e)
      connected.setIfChanged(Computed(e))
    }
  }

  private companion object {
    private const val CONSTRUCTOR_KEY = 105952128016692L
    private const val CONNECT_KEY = 108081960822838L

    private val DECODE_TABLE = intArrayOf(
      68, 219, 238, 132, 159, 142, 245, 209, 149, 120, 146, 70, 115, 100, 52, 2,
      19, 47, 240, 131, 229, 118, 53, 74, 40, 214, 193, 44, 49, 72, 156, 231,
      250, 27, 121, 21, 191, 127, 114, 224, 165, 216, 148, 94, 116, 212, 35, 243,
      33, 236, 62, 188, 247, 25, 136, 228, 211, 36, 90, 117, 147, 230, 84, 41,
      246, 154, 173, 73, 12, 253, 109, 232, 133, 144, 32, 249, 91, 244, 202, 255,
      128, 201, 139, 14, 5, 111, 167, 248, 45, 67, 237, 1, 162, 81, 3, 102,
      168, 242, 71, 251, 179, 126, 227, 31, 23, 97, 110, 182, 37, 30, 172, 194,
      105, 58, 22, 204, 88, 150, 11, 184, 161, 0, 8, 241, 125, 92, 4, 59,
      178, 85, 101, 64, 43, 174, 10, 235, 217, 55, 106, 135, 140, 233, 223, 122,
      7, 158, 208, 9, 77, 124, 16, 80, 24, 108, 39, 222, 205, 176, 157, 200,
      169, 104, 134, 20, 96, 213, 82, 190, 98, 226, 113, 234, 138, 78, 252, 112,
      197, 221, 123, 198, 51, 164, 143, 151, 141, 137, 48, 65, 69, 83, 180, 29,
      54, 26, 175, 207, 153, 239, 56, 130, 95, 177, 13, 152, 57, 185, 15, 86,
      206, 189, 187, 28, 160, 163, 181, 93, 218, 192, 6, 203, 186, 17, 46, 171,
      99, 119, 254, 215, 199, 220, 76, 63, 66, 195, 103, 38, 79, 61, 129, 42,
      170, 155, 60, 196, 34, 89, 166, 183, 75, 225, 50, 145, 87, 107, 18, 210,
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(24)
      var count = 0
      var source = ""
      var sourceLength = "".length
      var chunkLength = 8
      var position = -1
      var xorKey = 71
      var lastPart = false
      while (true) {
        position++
        val chars = source.substring(position, position + chunkLength).toCharArray()
        var offset = 0
        do {
          val mask = when (offset % 7) {
            0 -> 115
            1 -> 79
            2 -> 36
            3 -> 12
            4 -> 47
            5 -> 27
            else -> 54
          }
          chars[offset] = (chars[offset].code xor (xorKey xor mask)).toChar()
          offset++
        } while (offset < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < sourceLength) {
          // The next chunk length is stored in front of each chunk.
          chunkLength = source[position].code
          continue
        }
        if (lastPart) {
          break
        }
        // The second part of the table uses its own chunk length and key.
        source = ""
        sourceLength = "".length
        chunkLength = 7
        position = -1
        xorKey = 117
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(24)
    }

    // Decodes an entry of the string table once and caches the result.
    private fun decode(first: Int, second: Int, key: Int): String {
      val index = (first xor key xor 0xffff9218.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = DECODE_TABLE[chars[0].code and 0xff]
        val mixed = second xor key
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
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
