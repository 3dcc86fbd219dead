/*
 * Runs a coroutine that reads frames from a FrameConnection's channel and passes each one to
 * enqueueFrame until the scope is cancelled, the channel is closed or readFrame returns null. The
 * body is a resumable state machine: label records where to continue after enqueueFrame (1) or
 * enqueueError (2) suspends, and invokeSuspend is called again with the resumed result. Failures
 * are logged by type, and those with a qualifying message are forwarded through enqueueError. When
 * the read loop or its error handling finishes, the socket channel, the incoming channel and the
 * error channel are closed in turn. Log texts come from an encoded table in the companion, which
 * decrypt decodes on first use and caches per slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.split.connection.buffered

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * The arity 2 passed to SuspendLambda matches Function2: the scope receiver plus the continuation.
 */
internal class ConnectionMonitorTask(
  private val frameConnection: FrameConnection,
  continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {
  /**
   * Resume point: 0 on first entry, 1 after enqueueFrame suspended, 2 after enqueueError
   * suspended; any other value throws IllegalStateException.
   */
  private var label = 0

  /**
   * Holds the CoroutineScope handed to create; invokeSuspend casts it back, so it must be set
   * before the first step runs.
   */
  private var scope: Any? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val decryptSeed = 45207603287572L
    // A null scope fails this cast, so the task has to be started through invoke or create rather
    // than by calling invokeSuspend on a freshly constructed instance.
    val scope = this.scope as CoroutineScope
    val coroutineSuspended = COROUTINE_SUSPENDED

    val logger = FrameConnection.log

    run cleanup@{
      when (label) {
        0 -> {
          // Rethrows a failed start result before anything is logged or read.
          result.getOrThrow()
          logger.info("${frameConnection.name}${decrypt(1222489890 - 15532, 1222489890 - 21134, decryptSeed.toInt())}")
        }

        // Resumed after enqueueFrame suspended; its result is checked inside the try below so that
        // a failure reaches the same handlers as a read failure.
        1 -> {}

        2 -> {
          // Resumed after enqueueError; a failure here propagates out without the closing steps,
          // while success jumps straight to them.
          result.getOrThrow()
          return@cleanup
        }

        else -> throw IllegalStateException(decrypt(1222489890 - 15529, -1222489890 - -30996, decryptSeed.toInt()))
      }

      try {
        if (label == 1) {
          result.getOrThrow()
        }

        // Each pass reads one frame; the loop also ends when the scope is no longer active or the
        // channel has been closed elsewhere.
        while (scope.isActive) {
          if (!frameConnection.channel.isOpen) {
            break
          }

          val frame = frameConnection.readFrame()
          // A null frame ends reading normally, and control falls through to the closing steps.
          if (frame == null) {
            logger.info("${frameConnection.name}${decrypt(1222489890 - 15531, -1222489890 - -(-21494).toChar().code, decryptSeed.toInt())}")
            break
          }

          // Set before the call so that, if it suspends, the next invokeSuspend lands in case 1
          // and re-enters the loop; if enqueueFrame completes at once, the loop just continues
          // with label already 1.
          label = 1
          // The block runs with this task as its continuation; COROUTINE_SUSPENDED is handed up to
          // the caller, and the resumed value comes back through invokeSuspend.
          if (suspend { frameConnection.enqueueFrame(frame) }.startCoroutineUninterceptedOrReturn(this) === coroutineSuspended) {
            return coroutineSuspended
          }
        }
      } catch (e: CancellationException) {
        // On the JVM, kotlinx.coroutines' CancellationException is this java.util.concurrent type,
        // so coroutine cancellation ends here and is only logged.
        logger.info("${frameConnection.name}${decrypt(1222489890 - 15534, -1222489890 - -(-20875).toChar().code, decryptSeed.toInt())}")
      } catch (e: ClosedByInterruptException) {
        // Caught before ClosedChannelException because ClosedByInterruptException is one of its
        // subclasses; swapping the two clauses would make this one unreachable.
        logger.info("${frameConnection.name}${decrypt(1222489890 - 15533, -1222489890 - -27784, decryptSeed.toInt())}")
      } catch (e: InterruptedException) {
        logger.info("${frameConnection.name}${decrypt(1222489890 - 15536, 1222489890 - (-26928).toChar().code, decryptSeed.toInt())}")
      } catch (e: ClosedChannelException) {
        logger.info("${frameConnection.name}${decrypt(1222489890 - 15535, -1222489890 - -17619, decryptSeed.toInt())}")
      } catch (e: NeedsReadException) {
        // Thrown by the TLS channel when it needs more inbound bytes; here it ends reading and is
        // only logged.
        logger.info("${frameConnection.name}${decrypt(1222489890 - 15538, -1222489890 - -22322, decryptSeed.toInt())}")
      } catch (t: Throwable) {
        val message = t.message
        logger.info("${frameConnection.name}${decrypt(1222489890 - 15537, -1222489890 - -14507, decryptSeed.toInt())}$message")
        // Only errors whose message is non-null and lacks one decoded text are forwarded; a null
        // message, or one containing that text, is logged and dropped.
        if (message != null && !message.contains(decrypt(1222489890 - 15524, -1222489890 - -18902, decryptSeed.toInt()))) {
          // IOException and its subclasses skip the error-level entry with stack trace and get
          // only the info lines.
          if (t !is IOException) {
            logger.error("${frameConnection.name}${decrypt(1222489890 - 15523, -1222489890 - -32520, decryptSeed.toInt())}$message", t)
          }
          logger.info("${frameConnection.name}${decrypt(1222489890 - 15526, -1222489890 - -17070, decryptSeed.toInt())}$message")
          // Set before the call so that a suspension of enqueueError resumes in case 2, which goes
          // straight to the closing steps.
          label = 2
          if (suspend { frameConnection.enqueueError(t) }.startCoroutineUninterceptedOrReturn(this) === coroutineSuspended) {
            return coroutineSuspended
          }
        }
      }
    }

    // Each closing step has its own try so that a failure in one never skips the ones after it;
    // all exceptions are swallowed.
    try {
      val name = frameConnection.name
      // The hash code and open flag are captured before close, so the log shows the channel's
      // state as it was found.
      val hashCode = frameConnection.channel.hashCode()
      val open = frameConnection.channel.isOpen
      logger.info("$name${decrypt(1222489890 - 15525, -1222489890 - -(-20941).toChar().code, decryptSeed.toInt())}$hashCode${decrypt(1222489890 - 15528, 1222489890 - (-27612).toChar().code, decryptSeed.toInt())}$open")
      frameConnection.channel.close()
    } catch (ignored: Throwable) {
    }

    try {
      logger.info("${frameConnection.name}${decrypt(1222489890 - 15527, 1222489890 - (-25924).toChar().code, decryptSeed.toInt())}")
      frameConnection.incoming.channel.close()
    } catch (ignored: Throwable) {
    }

    try {
      logger.info("${frameConnection.name}${decrypt(1222489890 - 15530, 1222489890 - 18487, decryptSeed.toInt())}")
      frameConnection.errorChannel.channel.close()
    } catch (ignored: Throwable) {
    }

    // Completes the coroutine with Unit.
    return Unit
  }

  /**
   * Builds a fresh instance for each start, so label and scope are never shared between runs;
   * value becomes that instance's scope.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val task = ConnectionMonitorTask(frameConnection, completion as Continuation<Any?>)
    task.scope = value
    return task
  }

  override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
    // Starts the new instance at label 0; the return is either COROUTINE_SUSPENDED or Unit once
    // the task has finished.
    return (this.create(scope, continuation) as ConnectionMonitorTask).invokeSuspend(Result.success(Unit))
  }

  companion object {
    /**
     * Sixteen encoded strings, filled once by the init block and indexed by the slot that decrypt
     * computes.
     */
    private val encodedStrings: Array<String?>

    /**
     * Decoded strings, kept in the same slots as encodedStrings, so each entry is decoded at most
     * once per slot.
     */
    private val decodedCache = arrayOfNulls<String>(16)

    // Builds the encoded string table from length-prefixed segments.
    init {
      val strings = arrayOfNulls<String>(16)
      var count = 0
      var data = ""
      var length = "".length
      // The first segment length is this character's code; each later length is read from the
      // character just before that segment.
      var segmentLength = '+'.code
      var pos = -1
      var key = 106
      var lastPart = false
      while (true) {
        pos++
        val cs = data.substring(pos, pos + segmentLength).toCharArray()
        var index = 0
        do {
          // Masks repeat with period 7, so index 7 reuses the mask of index 0; each character is
          // XORed with key xor mask.
          val mask = when (index % 7) {
            0 -> 67
            1 -> 75
            2 -> 20
            3 -> 90
            4 -> 6
            5 -> 19
            else -> 81
          }
          cs[index] = (cs[index].code xor (key xor mask)).toChar()
          index++
        } while (index < cs.size)
        strings[count++] = String(cs).intern()
        pos += segmentLength
        if (pos < length) {
          segmentLength = data[pos].code
          continue
        }
        // A second pass runs with a different key and starting length, and the loop ends after it.
        if (lastPart) {
          break
        }
        data = ""
        length = "".length
        segmentLength = '3'.code
        pos = -1
        key = 57
        lastPart = true
      }
      encodedStrings = strings
    }

    // Decodes the string in the selected slot once and caches it.
    private fun decrypt(index: Int, keyBits: Int, seed: Int): String {
      // Mixes index with seed and a fixed constant and keeps the low 16 bits; callers must pick
      // values that land in 0..15, the size of both arrays.
      val slot = (index xor seed xor -5022) and 65535
      if (decodedCache[slot] == null) {
        val cs: CharArray = encodedStrings[slot]!!.toCharArray()
        // The per-string key comes from the low byte of the first encoded character, mapped
        // through a fixed 256-entry table.
        val key = when (cs[0].code and 255) {
          0 -> 164
          1 -> 15
          2 -> 184
          3 -> 145
          4 -> 190
          5 -> 128
          6 -> 59
          7 -> 198
          8 -> 175
          9 -> 126
          10 -> 69
          11 -> 197
          12 -> 224
          13 -> 189
          14 -> 55
          15 -> 152
          16 -> 106
          17 -> 90
          18 -> 155
          19 -> 63
          20 -> 209
          21 -> 210
          22 -> 177
          23 -> 156
          24 -> 73
          25 -> 153
          26 -> 109
          27 -> 51
          28 -> 194
          29 -> 130
          30 -> 136
          31 -> 137
          32 -> 223
          33 -> 18
          34 -> 68
          35 -> 127
          36 -> 53
          37 -> 242
          38 -> 249
          39 -> 84
          40 -> 58
          41 -> 170
          42 -> 251
          43 -> 19
          44 -> 119
          45 -> 142
          46 -> 252
          47 -> 131
          48 -> 93
          49 -> 247
          50 -> 221
          51 -> 33
          52 -> 24
          53 -> 227
          54 -> 160
          55 -> 171
          56 -> 21
          57 -> 165
          58 -> 57
          59 -> 195
          60 -> 181
          61 -> 75
          62 -> 108
          63 -> 163
          64 -> 14
          65 -> 76
          66 -> 149
          67 -> 231
          68 -> 201
          69 -> 246
          70 -> 199
          71 -> 79
          72 -> 35
          73 -> 29
          74 -> 65
          75 -> 13
          76 -> 245
          77 -> 143
          78 -> 80
          79 -> 28
          80 -> 45
          81 -> 214
          82 -> 169
          83 -> 193
          84 -> 94
          85 -> 104
          86 -> 11
          87 -> 151
          88 -> 50
          89 -> 124
          90 -> 100
          91 -> 205
          92 -> 49
          93 -> 202
          94 -> 208
          95 -> 22
          96 -> 82
          97 -> 92
          98 -> 110
          99 -> 207
          100 -> 180
          101 -> 167
          102 -> 203
          103 -> 172
          104 -> 135
          105 -> 30
          106 -> 99
          107 -> 230
          108 -> 179
          109 -> 211
          110 -> 139
          111 -> 10
          112 -> 111
          113 -> 144
          114 -> 47
          115 -> 206
          116 -> 216
          117 -> 37
          118 -> 178
          119 -> 215
          120 -> 112
          121 -> 235
          122 -> 4
          123 -> 146
          124 -> 60
          125 -> 8
          126 -> 212
          127 -> 87
          128 -> 38
          129 -> 141
          130 -> 255
          131 -> 220
          132 -> 239
          133 -> 229
          134 -> 86
          135 -> 125
          136 -> 102
          137 -> 154
          138 -> 120
          139 -> 129
          140 -> 70
          141 -> 213
          142 -> 77
          143 -> 6
          144 -> 56
          145 -> 233
          146 -> 1
          147 -> 95
          148 -> 23
          149 -> 66
          150 -> 97
          151 -> 81
          152 -> 228
          153 -> 243
          154 -> 222
          155 -> 17
          156 -> 200
          157 -> 240
          158 -> 3
          159 -> 105
          160 -> 133
          161 -> 36
          162 -> 27
          163 -> 116
          164 -> 186
          165 -> 2
          166 -> 121
          167 -> 107
          168 -> 48
          169 -> 196
          170 -> 42
          171 -> 115
          172 -> 54
          173 -> 72
          174 -> 138
          175 -> 61
          176 -> 39
          177 -> 114
          178 -> 168
          179 -> 117
          180 -> 64
          181 -> 188
          182 -> 78
          183 -> 217
          184 -> 148
          185 -> 241
          186 -> 238
          187 -> 5
          188 -> 62
          189 -> 20
          190 -> 161
          191 -> 46
          192 -> 157
          193 -> 191
          194 -> 9
          195 -> 192
          196 -> 187
          197 -> 174
          198 -> 83
          199 -> 173
          200 -> 250
          201 -> 31
          202 -> 150
          203 -> 225
          204 -> 118
          205 -> 25
          206 -> 98
          207 -> 43
          208 -> 26
          209 -> 44
          210 -> 244
          211 -> 236
          212 -> 158
          213 -> 41
          214 -> 204
          215 -> 96
          216 -> 71
          217 -> 88
          218 -> 218
          219 -> 132
          220 -> 34
          221 -> 253
          222 -> 85
          223 -> 234
          224 -> 219
          225 -> 67
          226 -> 140
          227 -> 226
          228 -> 122
          229 -> 182
          230 -> 32
          231 -> 159
          232 -> 147
          233 -> 103
          234 -> 0
          235 -> 52
          236 -> 123
          237 -> 162
          238 -> 7
          239 -> 91
          240 -> 16
          241 -> 237
          242 -> 89
          243 -> 185
          244 -> 101
          245 -> 113
          246 -> 254
          247 -> 134
          248 -> 176
          249 -> 166
          250 -> 40
          251 -> 74
          252 -> 232
          253 -> 248
          254 -> 183
          else -> 12
        }

        // keyBits xor seed supplies two bytes; each has key subtracted and is wrapped into 0..255,
        // for example a low byte of 10 with key 30 gives -20, which becomes 236.
        val seedBits = keyBits xor seed
        var evenKey = (seedBits and 255) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seedBits and 65535) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys; after each character its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so a key of 1
        // becomes 32 before that XOR.
        for (position in cs.indices) {
          if (position % 2 == 0) {
            cs[position] = (cs[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[position].code) and 255
          } else {
            cs[position] = (cs[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[position].code) and 255
          }
        }
        // Interned and stored, so later calls for this slot return the cached string without
        // decoding again.
        decodedCache[slot] = String(cs).intern()
      }

      return decodedCache[slot]!!
    }
  }
}
