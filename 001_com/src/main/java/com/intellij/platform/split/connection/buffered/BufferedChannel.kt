/*
 * Queues outgoing bytes and writes them to a gathering byte channel from a dedicated daemon
 * thread, while reads and closing go straight to the wrapped channel. write copies the caller's
 * remaining bytes into a blocking queue and returns at once. The write loop waits for a buffer,
 * sleeps for the flush delay, then drains everything queued and writes it as one gathered batch. A
 * failure stored in the shared atomic reference ends the loop and makes later write calls rethrow
 * it. Ending the lifetime interrupts and joins the thread from an application pool thread, and log
 * and thread names come from a string table in the companion object that is decoded on first use.
 */
package com.intellij.platform.split.connection.buffered

import com.intellij.platform.split.connection.transport.api.NamedChannel
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * [BufferedChannel] wraps a [ByteChannel] in a thread which writes all buffers added to the queue
 * by calling [write].
 */
class BufferedChannel<T>(
  private val lifetime: Lifetime,
  private val channelName: String,
  private val channel: T,
  private val flushDelay: Duration,
) : NamedChannel, ByteChannel where T : ByteChannel, T : GatheringByteChannel {
  /**
   * Shared between callers of write, which put into it, and the flush thread, its only consumer.
   * No capacity is given, so put waits only once Int.MAX_VALUE buffers are queued.
   */
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Set only by recordFailure and never cleared. A non-null value stops runWriteLoop and makes
   * every later write throw the stored Throwable.
   */
  private val failure: AtomicReference<Throwable> = AtomicReference(null)
  /**
   * Built once from a table entry and the channel name; getName returns it and every log line in
   * the class starts with it.
   */
  private val name = decodeString(-1884651337, -1884633053, 37578553512417L.toInt()) + channelName + ""

  init {
    // The thread starts inside the constructor, so writes can be picked up as soon as the object
    // exists. Being a daemon, it does not keep the JVM running.
    val flushThread = thread(
      isDaemon = true,
      name = decodeString(-1884651344, 1884646547, 37578553512417L.toInt()) + channelName,
      priority = Thread.MAX_PRIORITY,
    ) {
      runWriteLoop()
    }

    // The stop is handed to another thread so the termination callback does not block on
    // stopThread's two joins, which take up to about one second.
    lifetime.onTerminationIfAlive {
      stopThreadAsync(flushThread)
    }
  }

  override fun getName(): String {
    return name
  }

  /**
   * Reflects only the wrapped channel, so after close every write is rejected even while the flush
   * thread is still running.
   */
  override fun isOpen(): Boolean {
    return channel.isOpen
  }

  /**
   * Closes only the wrapped channel; it neither stops the flush thread nor clears the queue.
   */
  override fun close() {
    ChannelLogs.logger().takeIf { it.isTraceEnabled }?.trace(
      getName() + decodeString(1968889882, -1968878498, 111568396562761L.toInt()))
    channel.close()
  }

  /**
   * Reads bypass the queue entirely.
   */
  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  /**
   * Only queues the bytes; the count returned is what was taken from src, not what has reached the
   * channel. For example, src with position 10 and limit 50 returns 40.
   */
  override fun write(src: ByteBuffer): Int {
    // Rejects new data once the channel is closed or the lifetime has ended; buffers already in
    // the queue are left there.
    if (!isOpen() || lifetime.isNotAlive) {
      ChannelLogs.logger().takeIf { it.isTraceEnabled }?.trace(
        getName() + decodeString(2095540660, -2095513792, 32137144744168L.toInt()) + isOpen() + decodeString(
          2095540663,
          2095540875,
          32137144744168L.toInt()) + lifetime.isAlive)
      throw ClosedChannelException()
    }
    // A failure recorded on the flush thread surfaces here, on the next call from the writing
    // side.
    failure.get()?.let { failureCause ->
      ChannelLogs.logger().takeIf { it.isTraceEnabled }?.trace(
        getName() + decodeString(2095540662, 2095516622, 32137144744168L.toInt()))
      throw failureCause
    }
    val written = src.remaining()
    // An empty src returns 0 without touching the queue, so the queue never holds an empty buffer.
    if (written <= 0) {
      return 0
    }
    queue.put(ByteBuffer.wrap(src.copyRemaining()))
    ChannelLogs.logger().takeIf { it.isTraceEnabled }?.trace(
      getName() + decodeString(2095540657, -2095540029, 32137144744168L.toInt()) + written + decodeString(
        2095540656,
        -2095525023,
        32137144744168L.toInt()))
    return written
  }

  /**
   * Puts the buffer polled by the loop first, then everything queued behind it in queue order, and
   * writes the whole batch with gathering writes. Each exception is logged and the channel closed
   * by handleWriteFailure. Only the final catch also records the failure, which stops the loop.
   */
  private fun drainAndWrite(firstElement: ByteBuffer? = null) {
    val batch = ArrayList<ByteBuffer>()

    if (firstElement != null) {
      batch.add(firstElement)
    }

    queue.drainTo(batch)
    // Reached when poll timed out and nothing arrived during the flush delay, so the channel is
    // not touched.
    if (batch.isEmpty()) return

    try {
      // The array holds the same buffer objects as batch, so positions advanced by channel.write
      // are visible to the loop condition below.
      val buffers = batch.toTypedArray()

      ChannelLogs.logger().takeIf { it.isTraceEnabled }?.trace(getName() + decodeString(-1301586431, -1301608076, 13483203923802L.toInt()) + batch.sumOf {
        it.remaining()
      } + decodeString(-1301586432, -1301577812, 13483203923802L.toInt()))

      // A gathering write may take only part of the data, so it repeats until every buffer is
      // drained. For example, buffers of 100, 200 and 50 bytes might go out as 250 bytes and then
      // 100.
      while (batch.any { it.hasRemaining() }) {
        channel.write(buffers)
      }
    }
    catch (t: ClosedByInterruptException) {
      handleWriteFailure(t, batch)
    }
    catch (t: InterruptedException) {
      handleWriteFailure(t, batch)
    }
    catch (t: ClosedChannelException) {
      handleWriteFailure(t, batch)
    }
    catch (t: NeedsWriteException) {
      handleWriteFailure(t, batch)
    }
    catch (t: Throwable) {
      // Any other throwable is recorded before closing, so the loop stops and later writes rethrow
      // it, unless recordFailure filters it by message.
      recordFailure(t)
      handleWriteFailure(t, batch)
    }
  }

  private fun stopThreadAsync(flushThread: Thread) {
    ChannelLogs.logger().takeIf { it.isTraceEnabled }?.trace(
      getName() + decodeString(-1194089163, 1194088613, 77164576535664L.toInt()))
    AppExecutorUtil.getAppExecutorService().execute { stopThread(flushThread, this@BufferedChannel) }
  }

  /**
   * Logs the cause, warns when some buffer in the batch still had bytes left, and closes the
   * channel if it is open. The unsent bytes are not put back in the queue.
   */
  private fun handleWriteFailure(t: Throwable, batch: List<ByteBuffer>) {
    ChannelLogs.logger().warn(getName() + decodeString(1296448268, -1296447846, 99178088360520L.toInt()), t)
    if (batch.any { it.hasRemaining() }) {
      ChannelLogs.logger().warn(getName() + decodeString(1296448271, -1296462546, 99178088360520L.toInt()))
    }

    if (isOpen()) {
      ChannelLogs.logger().info(getName() + decodeString(1296448270, -1296462152, 99178088360520L.toInt()))
      close()
    }
  }

  /**
   * A failure whose message contains a table string, matched without regard to case, is only
   * logged with the channel's open state and is not stored. Otherwise it is stored, and set
   * replaces any earlier value.
   */
  private fun recordFailure(t: Throwable) {
    val message = t.message
    if (message != null && message.contains(decodeString(-984482237, -984494814, 12563763834626L.toInt()), ignoreCase = true)) {
      ChannelLogs.logger().warn(getName() + decodeString(-984482238, 984498801, 12563763834626L.toInt()) + isOpen())
      return
    }
    ChannelLogs.logger().warn(getName() + decodeString(-984482239, 984497667, 12563763834626L.toInt()), t)
    failure.set(t)
  }

  /**
   * The first join gives the loop up to 500 ms to end by itself. The interrupt breaks poll or
   * sleep with InterruptedException, or fails the loop's isInterrupted check. After a second 500
   * ms join, a thread still alive only produces a warning. Exceptions here go to the rd default
   * error logger.
   */
  private fun stopThread(thread: Thread, target: BufferedChannel<T>) {
    val defaultErrorLogger = RdDefaultErrorLoggerHolder.getDefaultErrorLogger()
    try {
      thread.join(500)
      thread.interrupt()
      thread.join(500)
      if (thread.isAlive) {
        ChannelLogs.logger().warn(target.getName() + decodeString(-1030817632, 1030836835, 84165209958891L.toInt()))
      }
    }
    catch (throwable: Throwable) {
      defaultErrorLogger.error("${decodeString(-1030817631, -1030843182, 84165209958891L.toInt())}${throwable.javaClass.name} ${throwable.message}", throwable)
    }
  }

  /**
   * Each pass waits up to 1000 ms for a first buffer and then always sleeps for flushDelay, even
   * when poll returned null, so writes arriving meanwhile join one batch. With a delay of 5 ms and
   * 10-byte writes at 0, 1 and 3 ms, one 30-byte gathered write is made. toLong truncates the
   * delay to whole milliseconds.
   */
  private fun runWriteLoop() {
    ChannelLogs.logger().debug(decodeString(
      -579281206,
      579280817,
      94889291747208L.toInt()) + channelName + decodeString(
      -579281211,
      579278136,
      94889291747208L.toInt()))
    try {
      // Writes queued buffers until a failure is recorded or the thread is interrupted.
      while (failure.get() == null && !Thread.currentThread().isInterrupted) {
        ChannelLogs.logger().takeIf { it.isTraceEnabled }?.trace(
          getName() + decodeString(-579281212, 579297018, 94889291747208L.toInt()))
        val buffer = queue.poll(1000, TimeUnit.MILLISECONDS)
        ChannelLogs.logger().takeIf { it.isTraceEnabled }?.trace(
          getName() + decodeString(-579281209, 579303639, 94889291747208L.toInt()) + queue.size)
        Thread.sleep(flushDelay.toLong(DurationUnit.MILLISECONDS))
        drainAndWrite(buffer)
        // Further batches are written back to back without the delay while writers keep adding,
        // until the queue is empty or a failure is set.
        while (queue.isNotEmpty() && failure.get() == null) {
          drainAndWrite()
        }
      }
    }
    catch (e: InterruptedException) {
      ChannelLogs.logger().takeIf { it.isDebugEnabled }?.debug(
        getName() + decodeString(-579281210, -579284078, 94889291747208L.toInt()), null)
    }
    catch (e: Throwable) {
      // Any other throwable ends the loop without being stored in failure.
      ChannelLogs.logger().error(getName() + decodeString(-579281215, 579273750, 94889291747208L.toInt()) + e.message, e)
    }
    // Logged on every exit path, including a loop that ended because failure was set.
    ChannelLogs.logger().takeIf { it.isDebugEnabled }?.debug(
      getName() + decodeString(-579281216, -579291076, 94889291747208L.toInt()), null)
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Fills a 32-slot table by cutting each data string into chunks. The first chunk has a fixed
     * length, and each later chunk's length is the char code just before it. Each char is XORed
     * with the mask and a constant that repeats every seven positions. After the first data
     * string, the second is processed with its own chunk length and mask, and lastPart ends the
     * loop after it.
     */
    init {
      val strings = arrayOfNulls<String>(32)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var mask = 37
      var lastPart = false
      while (true) {
        position++
        val cs = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          cs[j] = (cs[j].code xor (mask xor when (j % 7) {
            0 -> 58
            1 -> 111
            2 -> 116
            3 -> 65
            4 -> 51
            5 -> 24
            else -> 23
          })).toChar()
          j++
        } while (j < cs.size)
        strings[count++] = String(cs).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 55
        position = -1
        mask = 101
        lastPart = true
      }
      encodedStrings = strings
      // Starts empty and is filled one entry at a time by decodeString.
      decodedStrings = arrayOfNulls(32)
    }

    // Decodes and caches the string table entry selected by the arguments.
    private fun decodeString(indexSeed: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits of the combined seeds are used as the table slot.
      val index = (indexSeed xor salt xor 0xffffd155.toInt()) and 0xffff

      if (decodedStrings[index] == null) {
        val cs = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char picks a value from a fixed 256-entry table, which
        // is subtracted from both keys below.
        val tableValue = ((cs[0].code) and 0x000000ff).let {
          when (it) {
            0 -> 102
            1 -> 246
            2 -> 20
            3 -> 176
            4 -> 85
            5 -> 70
            6 -> 8
            7 -> 24
            8 -> 44
            9 -> 0
            10 -> 114
            11 -> 19
            12 -> 107
            13 -> 249
            14 -> 139
            15 -> 134
            16 -> 63
            17 -> 180
            18 -> 185
            19 -> 36
            20 -> 150
            21 -> 57
            22 -> 200
            23 -> 216
            24 -> 237
            25 -> 202
            26 -> 184
            27 -> 64
            28 -> 6
            29 -> 189
            30 -> 52
            31 -> 49
            32 -> 94
            33 -> 98
            34 -> 244
            35 -> 66
            36 -> 143
            37 -> 90
            38 -> 32
            39 -> 248
            40 -> 132
            41 -> 155
            42 -> 126
            43 -> 228
            44 -> 218
            45 -> 197
            46 -> 86
            47 -> 236
            48 -> 188
            49 -> 7
            50 -> 84
            51 -> 18
            52 -> 2
            53 -> 148
            54 -> 56
            55 -> 119
            56 -> 156
            57 -> 88
            58 -> 145
            59 -> 27
            60 -> 158
            61 -> 247
            62 -> 38
            63 -> 182
            64 -> 141
            65 -> 112
            66 -> 62
            67 -> 238
            68 -> 101
            69 -> 131
            70 -> 39
            71 -> 103
            72 -> 95
            73 -> 135
            74 -> 140
            75 -> 22
            76 -> 89
            77 -> 212
            78 -> 174
            79 -> 206
            80 -> 154
            81 -> 175
            82 -> 234
            83 -> 165
            84 -> 161
            85 -> 74
            86 -> 13
            87 -> 120
            88 -> 207
            89 -> 152
            90 -> 17
            91 -> 231
            92 -> 61
            93 -> 191
            94 -> 21
            95 -> 58
            96 -> 105
            97 -> 153
            98 -> 25
            99 -> 223
            100 -> 213
            101 -> 60
            102 -> 46
            103 -> 192
            104 -> 1
            105 -> 82
            106 -> 172
            107 -> 93
            108 -> 97
            109 -> 254
            110 -> 167
            111 -> 78
            112 -> 142
            113 -> 77
            114 -> 9
            115 -> 127
            116 -> 227
            117 -> 111
            118 -> 222
            119 -> 69
            120 -> 183
            121 -> 41
            122 -> 72
            123 -> 233
            124 -> 43
            125 -> 178
            126 -> 51
            127 -> 186
            128 -> 87
            129 -> 138
            130 -> 48
            131 -> 113
            132 -> 217
            133 -> 67
            134 -> 116
            135 -> 190
            136 -> 160
            137 -> 31
            138 -> 144
            139 -> 147
            140 -> 118
            141 -> 151
            142 -> 204
            143 -> 179
            144 -> 252
            145 -> 16
            146 -> 73
            147 -> 241
            148 -> 23
            149 -> 75
            150 -> 171
            151 -> 121
            152 -> 162
            153 -> 79
            154 -> 35
            155 -> 50
            156 -> 28
            157 -> 81
            158 -> 169
            159 -> 130
            160 -> 125
            161 -> 230
            162 -> 221
            163 -> 100
            164 -> 54
            165 -> 26
            166 -> 210
            167 -> 163
            168 -> 108
            169 -> 109
            170 -> 3
            171 -> 219
            172 -> 203
            173 -> 250
            174 -> 193
            175 -> 239
            176 -> 133
            177 -> 157
            178 -> 10
            179 -> 181
            180 -> 59
            181 -> 110
            182 -> 30
            183 -> 220
            184 -> 99
            185 -> 214
            186 -> 226
            187 -> 225
            188 -> 166
            189 -> 251
            190 -> 196
            191 -> 115
            192 -> 4
            193 -> 211
            194 -> 12
            195 -> 123
            196 -> 240
            197 -> 201
            198 -> 92
            199 -> 83
            200 -> 173
            201 -> 122
            202 -> 232
            203 -> 65
            204 -> 146
            205 -> 177
            206 -> 11
            207 -> 55
            208 -> 224
            209 -> 243
            210 -> 37
            211 -> 91
            212 -> 129
            213 -> 170
            214 -> 15
            215 -> 159
            216 -> 71
            217 -> 53
            218 -> 80
            219 -> 194
            220 -> 5
            221 -> 242
            222 -> 205
            223 -> 40
            224 -> 198
            225 -> 168
            226 -> 68
            227 -> 235
            228 -> 245
            229 -> 199
            230 -> 195
            231 -> 117
            232 -> 106
            233 -> 255
            234 -> 45
            235 -> 96
            236 -> 42
            237 -> 215
            238 -> 187
            239 -> 104
            240 -> 34
            241 -> 164
            242 -> 76
            243 -> 253
            244 -> 29
            245 -> 47
            246 -> 149
            247 -> 128
            248 -> 137
            249 -> 33
            250 -> 124
            251 -> 136
            252 -> 14
            253 -> 208
            254 -> 229
            else -> 209
          }
        }
        // The low byte of key seeds the even positions and the second byte seeds the odd ones,
        // each reduced modulo 256. For example, a low byte of 10 with a table value of 30 gives 10
        // - 30 + 256 = 236.
        val key = keySeed xor salt
        var evenKey = (key and 0xff) - tableValue
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((key and 0xffff) ushr 8) - tableValue
        if (oddKey < 0) {
          oddKey += 256
        }

        // After each char is XORed, its key is rotated right by three bits within one byte and
        // then XORed with the new char. So each char depends on all earlier chars of the same
        // parity; for example, a key of 1 rotates to 32.
        for (i in cs.indices) {
          when (i % 2) {
            0 -> {
              cs[i] = (cs[i].code xor evenKey).toChar()
              evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[i].code) and 0xff
            }
            else -> {
              cs[i] = (cs[i].code xor oddKey).toChar()
              oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[i].code) and 0xff
            }
          }
        }

        // Cached and interned, so later calls with the same slot return the same instance without
        // decoding again.
        decodedStrings[index] = String(cs).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
