/*
 * Sends and receives messages over a ByteChannel as frames of a 4-byte big-endian length followed
 * by that many payload bytes. startReader launches an IO coroutine that reads frames in a loop,
 * decodes each one through TransportHandles and queues it on the unlimited incoming channel. The
 * error that ends the loop goes to errorChannel, and both channels are closed once the loop stops.
 * A consumer either calls start, which launches pumps that move channel entries into shared flows
 * for subscribers, or pulls frames one by one with receive, which only works while start has not
 * been called. Outgoing and incoming bytes pass through 64 KiB thread-local buffers, and larger
 * frames get their own buffers.
 */
package com.intellij.platform.split.connection.buffered

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.transport.buffered.protocol.ConnectionPipe
import com.intellij.platform.split.connection.transport.buffered.protocol.SkippedFrame
import com.intellij.platform.split.connection.transport.buffered.protocol.TransportHandles
import com.intellij.platform.split.connection.transport.buffered.protocol.TransportResult
import com.intellij.platform.split.connection.transport.buffered.protocol.UnexpectedFrameException
import com.intellij.platform.split.connection.transport.core.Transport
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

// Frame-based transport protocol:
// [4 bytes: payload length][payload bytes]
// Read loop decodes frames and enqueues them.
class FrameConnection(private val lifetime: Lifetime, name: String, internal val channel: ByteChannel) : Connection, Transport {
    /**
     * A fixed prefix followed by the given name; every log message in this class begins with it.
     */
    override val name: String = decrypt(-1208596470 - 49884, -1208596470 - 26618, 84141495661093L.toInt()) + name

    /**
     * A MutableSharedFlow created with no replay and no buffer: emit suspends until every current
     * collector takes the value, and a frame emitted while nobody collects is lost.
     */
    private val frames: NamedFlow<ConnectionPipe> = NamedFlow(
        decrypt(-1208596470 - 49889, -1208596470 - 39363, 84141495661093L.toInt()),
        MutableSharedFlow<ConnectionPipe>()
    )
    /**
     * Unlimited capacity means the read loop never waits for consumers; frames stay here until
     * receive or the pump drains them.
     */
    internal val incoming = NamedChannel(
        decrypt(-1208596470 - 49890, -1208596470 - 22581, 84141495661093L.toInt()),
        Channel<ConnectionPipe>(Channel.UNLIMITED)
    )

    /**
     * Same delivery rules as frames: no replay, so an error reaches only subscribers already
     * collecting.
     */
    private val errors: NamedFlow<Throwable> = NamedFlow(
        decrypt(-1208596470 - 49887, 1208596470 + 34437, 84141495661093L.toInt()),
        MutableSharedFlow<Throwable>()
    )
    /**
     * Receives the throwable that ended the read loop.
     */
    internal val errorChannel = NamedChannel(
        decrypt(-1208596470 - 49888, -1208596470 - 23735, 84141495661093L.toInt()),
        Channel<Throwable>(Channel.UNLIMITED)
    )

    /**
     * Set once by start; receive refuses to run after it is set, and subscribeFlow warns.
     */
    private val started = AtomicBoolean(false)
    /**
     * Set once by startReader, so a second startReader call returns early; receive requires it to
     * be set.
     */
    private val closing = AtomicBoolean(false)

    /**
     * These callbacks run when the read loop's finally block closes the two channels.
     */
    init {
        // Log when the inbox channels are closed.
        incoming.channel.invokeOnClose { cause ->
            log.debug { name + decrypt(-1157479170 - 56597, -1157479170 - 62801, 12222319382724L.toInt()) + cause }
        }
        errorChannel.channel.invokeOnClose { cause ->
            log.debug { name + decrypt(-418899720 + 37565, 418899720 - 36639, 105058776161435L.toInt()) + cause }
        }
    }

    private val isStarted
        get() = started.get()

    private val isClosing
        get() = closing.get()

    /**
     * Writes one frame synchronously from the caller's thread; a failed write throws
     * IllegalStateException through error().
     */
    override fun send(frame: ConnectionPipe) {
        val seed = 44719648126945L.toInt()
        val payload = frame.buffer
        // The payload is sent from index 0 to its limit whatever its position was, and put leaves
        // the caller's buffer position at its limit.
        payload.rewind()
        val length = payload.remaining()
        val total = HEADER_SIZE + length
        log.trace { name + decrypt(448652610 - 25698, -448652610 + 3901, seed) + length + decrypt(448652610 - 25695, -448652610 + 8736, seed) }

        // Example: a 100-byte payload gives total 104, which fits in 65536, so a slice of this
        // thread's write buffer limited to 104 bytes is used; a 70000-byte payload gives 70004 and
        // a fresh buffer.
        val buffer = if (total > BUFFER_SIZE) ByteBuffer.allocate(total) else writeBuffers.get().slice().also {
            it.limit(total)
        }
        buffer.putInt(length)
        buffer.put(payload)
        // Rewinds so writeAll starts at the length header.
        buffer.rewind()

        // On a closed channel the frame is dropped with only a trace message.
        if (channel.isOpen) {
            val success = channel.writeAll(buffer)
            if (!success) {
                error(name + decrypt(448652610 - 25693, 448652610 - 20954, seed))
            }
        } else {
            log.trace { name + decrypt(448652610 - 25696, 448652610 - 21021, seed) }
        }
    }

    /**
     * The filter runs inside the subscriber's own coroutine, so every subscriber sees each frame
     * and drops the ones it rejects.
     */
    override fun subscribe(lifetime: Lifetime, filter: (ConnectionPipe) -> Boolean, handler: (ConnectionPipe) -> Unit) {
        subscribeFlow(lifetime, frames, filter, handler)
    }

    override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
        subscribeFlow(lifetime, errors, handler = handler)
    }

    /**
     * A second call only logs a warning; the first launches one pump for frames and one for
     * errors.
     */
    override fun start() {
        if (!started.compareAndSet(false, true)) {
            log.warn(name + decrypt(1442556420 - 51629, 1442425350 + 55354, 43530936047438L.toInt()))
            return
        }
        launchPump(incoming, frames)
        launchPump(errorChannel, errors)
    }

    /**
     * Pulls the next TransportResult straight from incoming and recurses past SkippedFrame
     * entries; any other frame type throws UnexpectedFrameException.
     */
    @Throws(UnexpectedFrameException::class)
    override suspend fun receive(): TransportResult {
        val seed = 47076492737400L.toInt()
        // startReader must have run; after start the pumps would also drain incoming, so receive
        // is rejected then.
        check(isClosing) { decrypt(-643815840 + 9730, -643815840 + 2366, seed) }
        check(!isStarted) { decrypt(-643815840 + 9731, 643815840 + 3040, seed) }
        // Suspends until a frame arrives; once the read loop has closed the channel,
        // Channel.receive throws ClosedReceiveChannelException.
        val frame = incoming.channel.receive()
        if (frame is TransportResult) {
            log.trace { name + decrypt(-643815840 + 9732, 643815840 - 12996, seed) + frame }
            return frame
        }
        if (frame is SkippedFrame) {
            return receive()
        }
        throw UnexpectedFrameException(TransportResult::class.java, frame)
    }

    /**
     * Requires an open channel, otherwise IllegalStateException; a repeated call logs and returns
     * without starting a second reader.
     */
    override fun startReader() {
        val seed = 135740388226705L.toInt()
        log.debug { name + decrypt(-2053211550 + 34605, 2053211550 - 42034, seed) }
        check(channel.isOpen) { name + decrypt(-2053211550 + 34604, 2053211550 - 42271, seed) + channel }
        if (!closing.compareAndSet(false, true)) {
            log.info(name + decrypt(-2053211550 + 34591, 2053211550 - 42262, seed))
            return
        }

        // Reads frames until the channel is closed and hands them to the inbox.
        lifetime.launch(Dispatchers.IO) {
            // A null from readFrame ends the loop quietly, while an exception, such as a bad
            // length raised by error(), is sent to errorChannel first.
            try {
                while (channel.isOpen) {
                    val frame = readFrame() ?: break
                    enqueueFrame(frame)
                }
            }
            catch (e: Throwable) {
                enqueueError(e)
            }
            finally {
                // Closing both channels ends the pump loops and makes later receive calls fail.
                incoming.channel.close()
                errorChannel.channel.close()
            }
        }
    }

    /**
     * Returns null when the channel is closed or the header cannot be read in full, and throws on
     * an invalid length or a short payload.
     */
    internal fun readFrame(): ConnectionPipe? {
        val seed = 103120607181208L.toInt()
        // The same thread-local buffer holds the header and then, for small frames, the payload
        // that overwrites it.
        val headerBuffer = readBuffers.get()
        headerBuffer.rewind()
        val header = headerBuffer.slice()
        header.limit(HEADER_SIZE)

        val isChannelOpen = channel.isOpen
        if (!isChannelOpen) {
            log.warn(name + decrypt(-1557635880 + 29105, 1557635880 - 17003, seed))
            return null
        }

        // Header failure is treated as the end of the stream, not as an error.
        val readHeader = channel.readAll(header)
        if (!readHeader) {
            log.warn(name + decrypt(-1557635880 + 29106, -1557635880 + 22843, seed))
            return null
        }

        headerBuffer.rewind()
        // ByteBuffer reads big-endian by default, matching putInt in send.
        val length = headerBuffer.getInt()
        // Negative lengths and lengths above MAX_FRAME_SIZE throw IllegalStateException, which the
        // read loop sends to errorChannel.
        if (length < 0) {
            error(name + decrypt(-1557635880 + 29107, -1557635880 + 11789, seed) + length)
        }
        if (length > MAX_FRAME_SIZE) {
            error(name + decrypt(-1557635880 + 29108, 1557635880 - 19157, seed) + length + decrypt(-1557635880 + 29109, 1557635880 - 25039, seed))
        }

        // Example: length 1000 reuses the read buffer from index 0; length 70000 exceeds 65536 and
        // gets its own allocation.
        val payloadBuffer = if (length <= BUFFER_SIZE) {
            headerBuffer.rewind()
            headerBuffer
        } else {
            ByteBuffer.allocate(length)
        }

        val payload = payloadBuffer.slice()
        payload.limit(length)
        // Unlike the header, a short payload read throws, because the stream is left in the middle
        // of a frame.
        val readPayload = channel.readAll(payload)
        if (!readPayload) {
            error(name + decrypt(-1557635880 + 29111, 1557635880 - 9884, seed) + length)
        }
        payloadBuffer.rewind()
        // decode sees exactly length bytes from index 0; for small frames this is a view of the
        // thread-local buffer that the next readFrame on the same thread overwrites.
        val frameBuffer = payloadBuffer.slice()
        frameBuffer.limit(length)
        val frame = TransportHandles.decode(frameBuffer)
        log.trace { name + decrypt(-1557635880 + 29144, 1557635880 - 25283, seed) + frame }
        return frame
    }

    /**
     * With unlimited capacity the send does not wait for space; on a closed channel it throws.
     */
    internal suspend fun enqueueFrame(frame: ConnectionPipe) {
        incoming.sendTo(frame)
    }

    internal suspend fun enqueueError(error: Throwable) {
        errorChannel.sendTo(error)
    }

    /**
     * Logs the connection name, channel name and entry, then sends the entry.
     */
    private suspend fun <T> NamedChannel<T>.sendTo(entry: T) {
        val seed = 19974827976881L.toInt()
        log.trace {
            this@FrameConnection.name + decrypt(-1064943750 + 24606, -1064943750 + 20619, seed) + this.name +
            decrypt(-1064943750 + 24609, -1064943750 + 48147, seed) + entry
        }
        this.channel.send(entry)
    }

    private fun <T> subscribeFlow(
        lifetime: Lifetime,
        flow: NamedFlow<T>,
        filter: (T) -> Boolean = { true },
        handler: (T) -> Unit
    ) {
        val seed = 88218863401243L.toInt()
        // Subscribers should be registered before start; late subscriptions may miss frames.
        log.debug { decrypt(235139580 - 9164, -235139580 + 27442, seed) + flow.name }
        if (isStarted) {
            log.warn(name + decrypt(235139580 - 9157, 235139580 - 15734, seed))
        }
        // Collection lasts for the given lifetime on Dispatchers.IO; if the handler throws, that
        // collection ends.
        lifetime.launch(Dispatchers.IO) {
            flow.flow.collect { if (filter(it)) handler(it) }
        }
    }

    /**
     * Forwards entries in order until the source channel is closed; emit waits for slow
     * subscribers while the unlimited channel keeps growing behind it.
     */
    private fun <T> launchPump(source: NamedChannel<T>, target: NamedFlow<T>) {
        lifetime.launch(Dispatchers.IO) {
            for (entry in source.channel) {
                target.flow.emit(entry)
            }
        }
    }

    companion object {
        /**
         * Frames whose total size, header included for writes, is at most this use the
         * thread-local buffers.
         */
        private const val BUFFER_SIZE = 65536
        private const val HEADER_SIZE = 4
        private const val HEADER_OFFSET = 0
        /**
         * Upper bound on an incoming payload length; anything larger ends the reader with an
         * error.
         */
        private const val MAX_FRAME_SIZE = 300000000

        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(40).also { table ->
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 8
            var position = -1
            var key = 31
            var lastBlock = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (index in chars.indices) {
                    val mask = when (index % 7) { 0 -> 76; 1 -> 62; 2 -> 91; 3 -> 42; 4 -> 121; 5 -> 118; else -> 109 }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                }
                table[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (lastBlock) break
                data = ""
                dataLength = data.length
                chunkLength = 42
                position = -1
                key = 75
                lastBlock = true
            }
        }
        /**
         * Cache of decoded strings, indexed by the same slot as encryptedStrings.
         */
        private val decryptedStrings = arrayOfNulls<String>(40)

        val log = logger<FrameConnection>()

        /**
         * One read and one write buffer per thread, so frames read or written at the same time on
         * different threads do not share bytes; readFrame and send do not suspend while using
         * them.
         */
        private val readBuffers = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }
        private val writeBuffers = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }

        // Decodes an entry of the string table and caches the result.
        private fun decrypt(id: Int, key: Int, seed: Int): String {
            val slot = (id xor seed xor 0x3708) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            val shift = when (chars[0].code and 0xff) {
                0 -> 103; 1 -> 67; 2 -> 34; 3 -> 118; 4 -> 87; 5 -> 92; 6 -> 23; 7 -> 208; 8 -> 62; 9 -> 240
                10 -> 138; 11 -> 95; 12 -> 151; 13 -> 176; 14 -> 207; 15 -> 58; 16 -> 91; 17 -> 125; 18 -> 107; 19 -> 178
                20 -> 49; 21 -> 68; 22 -> 111; 23 -> 245; 24 -> 47; 25 -> 236; 26 -> 69; 27 -> 61; 28 -> 185; 29 -> 187
                30 -> 120; 31 -> 112; 32 -> 157; 33 -> 17; 34 -> 200; 35 -> 169; 36 -> 104; 37 -> 184; 38 -> 177; 39 -> 43
                40 -> 56; 41 -> 114; 42 -> 189; 43 -> 250; 44 -> 53; 45 -> 84; 46 -> 64; 47 -> 175; 48 -> 233; 49 -> 127
                50 -> 149; 51 -> 14; 52 -> 144; 53 -> 179; 54 -> 141; 55 -> 85; 56 -> 126; 57 -> 71; 58 -> 133; 59 -> 98
                60 -> 39; 61 -> 212; 62 -> 44; 63 -> 198; 64 -> 38; 65 -> 123; 66 -> 251; 67 -> 36; 68 -> 89; 69 -> 57
                70 -> 217; 71 -> 29; 72 -> 161; 73 -> 80; 74 -> 86; 75 -> 73; 76 -> 9; 77 -> 66; 78 -> 24; 79 -> 2
                80 -> 45; 81 -> 6; 82 -> 119; 83 -> 218; 84 -> 48; 85 -> 81; 86 -> 55; 87 -> 247; 88 -> 60; 89 -> 191
                90 -> 197; 91 -> 5; 92 -> 146; 93 -> 224; 94 -> 109; 95 -> 63; 96 -> 0; 97 -> 100; 98 -> 139; 99 -> 222
                100 -> 203; 101 -> 164; 102 -> 188; 103 -> 30; 104 -> 248; 105 -> 82; 106 -> 221; 107 -> 201; 108 -> 168; 109 -> 206
                110 -> 129; 111 -> 11; 112 -> 124; 113 -> 162; 114 -> 83; 115 -> 70; 116 -> 204; 117 -> 253; 118 -> 214; 119 -> 210
                120 -> 101; 121 -> 46; 122 -> 231; 123 -> 229; 124 -> 31; 125 -> 180; 126 -> 195; 127 -> 42; 128 -> 166; 129 -> 106
                130 -> 209; 131 -> 145; 132 -> 181; 133 -> 105; 134 -> 88; 135 -> 28; 136 -> 239; 137 -> 171; 138 -> 22; 139 -> 3
                140 -> 110; 141 -> 20; 142 -> 128; 143 -> 159; 144 -> 172; 145 -> 132; 146 -> 192; 147 -> 228; 148 -> 215; 149 -> 40
                150 -> 232; 151 -> 26; 152 -> 99; 153 -> 147; 154 -> 173; 155 -> 174; 156 -> 136; 157 -> 41; 158 -> 59; 159 -> 211
                160 -> 79; 161 -> 194; 162 -> 154; 163 -> 1; 164 -> 249; 165 -> 93; 166 -> 32; 167 -> 115; 168 -> 183; 169 -> 163
                170 -> 131; 171 -> 153; 172 -> 220; 173 -> 8; 174 -> 75; 175 -> 78; 176 -> 148; 177 -> 216; 178 -> 252; 179 -> 167
                180 -> 4; 181 -> 230; 182 -> 117; 183 -> 186; 184 -> 134; 185 -> 152; 186 -> 227; 187 -> 135; 188 -> 137; 189 -> 237
                190 -> 18; 191 -> 254; 192 -> 35; 193 -> 13; 194 -> 170; 195 -> 54; 196 -> 142; 197 -> 242; 198 -> 223; 199 -> 243
                200 -> 165; 201 -> 94; 202 -> 19; 203 -> 76; 204 -> 7; 205 -> 155; 206 -> 202; 207 -> 160; 208 -> 90; 209 -> 12
                210 -> 15; 211 -> 33; 212 -> 25; 213 -> 234; 214 -> 77; 215 -> 72; 216 -> 225; 217 -> 21; 218 -> 255; 219 -> 27
                220 -> 140; 221 -> 190; 222 -> 113; 223 -> 219; 224 -> 158; 225 -> 65; 226 -> 156; 227 -> 52; 228 -> 182; 229 -> 16
                230 -> 213; 231 -> 196; 232 -> 10; 233 -> 150; 234 -> 130; 235 -> 143; 236 -> 97; 237 -> 205; 238 -> 108; 239 -> 50
                240 -> 235; 241 -> 246; 242 -> 102; 243 -> 199; 244 -> 116; 245 -> 121; 246 -> 238; 247 -> 244; 248 -> 96; 249 -> 226
                250 -> 193; 251 -> 241; 252 -> 51; 253 -> 122; 254 -> 37
                else -> 74
            }
            // Two running 8-bit keys, one for even and one for odd positions, come from the low
            // and high bytes of key xor seed minus the shift chosen by the first character.
            val mixed = key xor seed
            var evenKey = (mixed and 0xff) - shift
            // Wraps into 0..255; for example a low byte of 10 with shift 30 gives -20, which
            // becomes 236.
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    // After each character the key is rotated right by 3 within 8 bits and mixed
                    // with the decoded character, so every output depends on the ones before it at
                    // the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            val decrypted = String(chars).intern()
            decryptedStrings[slot] = decrypted
            return decrypted
        }
    }
}
