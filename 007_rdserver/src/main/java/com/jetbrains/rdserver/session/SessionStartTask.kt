/*
 * Runs the startup sequence for one client's project session, as a suspend function traced by a
 * telemetry span. It tells the client listener that the project session exists, starts message
 * delivery for the solution, flushes the solution's init content model queue, preloads project
 * services, and finally reports the project as available. Both listener calls and the flush run on
 * the EDT. A non-cancellation failure marks the span as an error, and the span is ended on every
 * path. The span and event names come from the companion, which fills a string table when the
 * class loads and decodes each entry once on first use.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager

import io.opentelemetry.api.trace.StatusCode

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Responsible for initializing the delivery of protocol messages and
 * preloading project-related services.
 */
internal class SessionStartTask(
    private val appSession: RemoteAppSessionImpl,
    private val listenerManager: PerClientProtocolExtListenerManager,
    private val projectSession: RemoteProjectSessionImpl,
    private val solution: Solution,
    private val clientListener: RemoteClientSessionListener,
    private val lifetimeDefinition: LifetimeDefinition,
) {
    /**
     * The caller's scope is only passed on to preloadServices. Any exception stops the remaining
     * steps, so onProjectAvailable is never reached after a failure.
     */
    suspend fun run(scope: CoroutineScope) {
        // The span is started before the try block so that the finally block can always end it.
        val span = TelemetryManager.getTracer(RDCT)
            .spanBuilder(decodeString(1969719960 + 29974, -1969719960 - 28114, STRING_KEY.toInt()))
            .startSpan()
        try {
            // makeCurrent sets the span as the current context until use closes that scope, so
            // spans created inside take it as their parent.
            span.makeCurrent().use {
                // Runs on the EDT under the client's id and with any modality, so an open modal
                // dialog does not delay it.
                withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
                    clientListener.onClientProjectSessionAvailable(
                        lifetimeDefinition,
                        projectSession
                    )
                }
                span.addEvent(decodeString(1969719960 + 29970, 1969719960 + 19741, STRING_KEY.toInt()))
                // Delivery starts only after the listener has seen the project session, and before
                // the queue is flushed.
                listenerManager.startDeliveringMessages(projectSession, solution)
                // Unlike the two listener calls, this context sets no client id.
                withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                    solution.initSolutionContentModel.flushMessageQueue()
                }
                span.addEvent(decodeString(1969719960 + 29968, 1969719960 + 2975, STRING_KEY.toInt()))
                // onProjectAvailable is called only after preloading returns.
                projectSession.preloadServices(scope)
                withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
                    clientListener.onProjectAvailable(lifetimeDefinition, projectSession, solution)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown without marking the span as failed
            throw e
        } catch (e: Throwable) {
            // Only non-cancellation failures reach this line. The exception still propagates after
            // the span is marked.
            span.setStatus(StatusCode.ERROR)
            throw e
        } finally {
            // Runs on success, cancellation and failure alike.
            span.end()
        }
    }

    private companion object {
        /**
         * Every decodeString call receives the low 32 bits of this value as its key.
         */
        const val STRING_KEY = 121837662525119L

        /**
         * Filled by unpackStrings during class initialization, at the positions decodeString
         * computes from its id.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls(8)
        /**
         * A null slot means that entry has not been decoded yet.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(8)

        init {
            // The second call starts at the count the first one returns, so its strings are stored
            // after the first set.
            val count = unpackStrings("", 31, 55, 0)
            unpackStrings("", 37, 14, count)
        }

        // Splits a packed blob into length-prefixed segments and unmasks each one
        private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
            var count = start
            var length = firstLength
            // Starts at -1 because the loop increments before reading, which makes the first
            // segment begin at 0. Later increments skip the length character.
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    // Each char is XORed with the call's key combined with a mask that repeats
                    // every 7 positions. For example, index 9 uses mask 107.
                    chars[index] = (chars[index].code xor (key xor segmentMask(index))).toChar()
                }
                encodedStrings[count++] = String(chars).intern()
                position += length
                // The method stops once the position reaches the blob's end. Otherwise the char at
                // that position holds the next segment's length: after a 3-char segment at 0..2,
                // position 3 is read as a length.
                if (position >= blob.length) {
                    return count
                }
                length = blob[position].code
            }
        }

        /**
         * The mask is chosen by index % 7, so index 7 reuses the mask of index 0.
         */
        private fun segmentMask(index: Int): Int = when (index % 7) {
            0 -> 62
            1 -> 101
            2 -> 107
            3 -> 43
            4 -> 99
            5 -> 54
            else -> 64
        }

        // Decodes a stored string once and caches the result
        private fun decodeString(id: Int, salt: Int, key: Int): String {
            // Masking to 16 bits gives the slot. Callers must pass an id that yields a slot below
            // 8, the size of both arrays.
            val index = (id xor key xor 0xffffa911.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first stored char goes through substitution, and the result
                // is subtracted from both starting keys.
                val shift = substitution(chars[0].code and 0xff)
                val mixed = salt xor key
                // The low byte of salt xor key seeds even positions. A negative result wraps by
                // adding 256, so 10 - 30 = -20 becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The second byte seeds odd positions in the same way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate rolling keys. After each char, its key is
                // rotated right by 3 within 8 bits and XORed with the char just decoded, so each
                // output depends on all earlier chars of the same parity. For example, key 1
                // rotates to 32 before that XOR.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The result is interned and cached, so later calls with the same id return it
                // without decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }

        /**
         * Inputs are already masked to 0..255, so only 255 reaches the else branch.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 0; 1 -> 202; 2 -> 94; 3 -> 169; 4 -> 109; 5 -> 46; 6 -> 179; 7 -> 57
            8 -> 245; 9 -> 8; 10 -> 130; 11 -> 55; 12 -> 248; 13 -> 69; 14 -> 167; 15 -> 26
            16 -> 133; 17 -> 40; 18 -> 142; 19 -> 39; 20 -> 111; 21 -> 53; 22 -> 242; 23 -> 191
            24 -> 153; 25 -> 193; 26 -> 215; 27 -> 54; 28 -> 178; 29 -> 85; 30 -> 10; 31 -> 66
            32 -> 214; 33 -> 115; 34 -> 138; 35 -> 147; 36 -> 28; 37 -> 252; 38 -> 84; 39 -> 161
            40 -> 216; 41 -> 244; 42 -> 136; 43 -> 180; 44 -> 37; 45 -> 238; 46 -> 128; 47 -> 83
            48 -> 165; 49 -> 68; 50 -> 224; 51 -> 118; 52 -> 141; 53 -> 29; 54 -> 27; 55 -> 11
            56 -> 96; 57 -> 196; 58 -> 89; 59 -> 189; 60 -> 135; 61 -> 32; 62 -> 221; 63 -> 162
            64 -> 158; 65 -> 253; 66 -> 97; 67 -> 152; 68 -> 121; 69 -> 119; 70 -> 24; 71 -> 156
            72 -> 88; 73 -> 124; 74 -> 234; 75 -> 105; 76 -> 108; 77 -> 114; 78 -> 230; 79 -> 33
            80 -> 72; 81 -> 61; 82 -> 157; 83 -> 12; 84 -> 213; 85 -> 183; 86 -> 219; 87 -> 67
            88 -> 226; 89 -> 170; 90 -> 99; 91 -> 102; 92 -> 231; 93 -> 101; 94 -> 1; 95 -> 52
            96 -> 229; 97 -> 204; 98 -> 145; 99 -> 190; 100 -> 18; 101 -> 14; 102 -> 212; 103 -> 199
            104 -> 205; 105 -> 79; 106 -> 73; 107 -> 95; 108 -> 93; 109 -> 166; 110 -> 65; 111 -> 233
            112 -> 43; 113 -> 250; 114 -> 164; 115 -> 90; 116 -> 104; 117 -> 4; 118 -> 235; 119 -> 181
            120 -> 41; 121 -> 117; 122 -> 77; 123 -> 31; 124 -> 21; 125 -> 78; 126 -> 59; 127 -> 98
            128 -> 240; 129 -> 49; 130 -> 211; 131 -> 195; 132 -> 150; 133 -> 137; 134 -> 30; 135 -> 171
            136 -> 13; 137 -> 56; 138 -> 149; 139 -> 198; 140 -> 116; 141 -> 58; 142 -> 75; 143 -> 146
            144 -> 236; 145 -> 16; 146 -> 7; 147 -> 203; 148 -> 255; 149 -> 50; 150 -> 225; 151 -> 209
            152 -> 254; 153 -> 188; 154 -> 143; 155 -> 172; 156 -> 92; 157 -> 144; 158 -> 217; 159 -> 91
            160 -> 159; 161 -> 45; 162 -> 218; 163 -> 120; 164 -> 20; 165 -> 86; 166 -> 246; 167 -> 192
            168 -> 185; 169 -> 241; 170 -> 177; 171 -> 148; 172 -> 132; 173 -> 100; 174 -> 103; 175 -> 82
            176 -> 123; 177 -> 129; 178 -> 42; 179 -> 74; 180 -> 201; 181 -> 243; 182 -> 19; 183 -> 194
            184 -> 160; 185 -> 3; 186 -> 44; 187 -> 197; 188 -> 76; 189 -> 70; 190 -> 64; 191 -> 251
            192 -> 36; 193 -> 63; 194 -> 23; 195 -> 38; 196 -> 9; 197 -> 34; 198 -> 200; 199 -> 140
            200 -> 223; 201 -> 48; 202 -> 247; 203 -> 184; 204 -> 206; 205 -> 208; 206 -> 127; 207 -> 113
            208 -> 112; 209 -> 227; 210 -> 210; 211 -> 107; 212 -> 155; 213 -> 51; 214 -> 187; 215 -> 5
            216 -> 176; 217 -> 222; 218 -> 25; 219 -> 182; 220 -> 228; 221 -> 168; 222 -> 125; 223 -> 60
            224 -> 173; 225 -> 47; 226 -> 220; 227 -> 17; 228 -> 15; 229 -> 80; 230 -> 131; 231 -> 35
            232 -> 175; 233 -> 22; 234 -> 106; 235 -> 237; 236 -> 249; 237 -> 110; 238 -> 207; 239 -> 81
            240 -> 154; 241 -> 232; 242 -> 122; 243 -> 134; 244 -> 186; 245 -> 71; 246 -> 2; 247 -> 239
            248 -> 87; 249 -> 126; 250 -> 151; 251 -> 174; 252 -> 163; 253 -> 62; 254 -> 6
            else -> 139
        }
    }
}
