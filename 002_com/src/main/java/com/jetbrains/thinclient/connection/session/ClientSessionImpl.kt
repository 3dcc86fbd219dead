/*
 * Runs a thin-client session against one server URI: connect stores the user name, then repeats
 * connection attempts, each inside an OpenTelemetry span and run on the EDT, until cancellation or
 * a v.v exception ends it. Each attempt writes a session fingerprint, then collects the
 * connection-info flow, which never completes, so an attempt ends only by throwing. The companion
 * fills a fixed table of masked strings when the class loads, and decode turns one slot into text
 * on first use and caches it.
 */
package com.jetbrains.thinclient.connection.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.e.Y
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ClientInstallation
import com.jetbrains.thinclient.connection.ConnectionInfo
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class ClientSessionImpl(private val name: String, private val serverUri: URI) : ClientSession {
    /**
     * Decoded when the instance is built, so the companion's init must already have filled the
     * slot this key selects.
     */
    override val sessionLabel: String = decode(-407271718, 407263883, 136450703723142L.toInt())

    override suspend fun start() {
        Y.l.t().t(serverUri)
        // launch does not suspend start, so the name is logged after start may already have
        // returned.
        Y.l.t().t().launch {
            log.info(name)
        }
    }

    /**
     * Declared Nothing because connectTraced loops forever; it ends only by throwing, and
     * coroutineScope makes cancelling the caller stop the attempts.
     */
    suspend fun connect(connectionInfoFlow: StateFlow<ConnectionInfo>, userName: String): Nothing {
        LocalUserSettings.setUserName(userName)
        coroutineScope {
            connectTraced(connectionInfoFlow)
        }
    }

    // Keeps reconnecting until cancelled or a fatal connection error is thrown
    private suspend fun connectTraced(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
        Y.l.t().t(true)
        while (true) {
            // Checked on every pass, so cancellation stops the loop even after a catch below
            // swallowed the last failure.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decode(-309803002, 309793242, 82166709535836L.toInt())
                // A second span with a suffixed name starts and ends at once, marking each attempt
                // before the scope span opens.
                tracer.spanBuilder(spanName + decode(-309803001, 309793853, 82166709535836L.toInt())).startSpan().end()
                val scopeSpan = tracer.spanBuilder(spanName).startSpan()
                try {
                    // While the span is current, spans started inside connectOnEdt nest under it;
                    // use closes the scope even on error.
                    scopeSpan.makeCurrent().use {
                        connectOnEdt(connectionInfoFlow)
                    }
                } catch (e: CancellationException) {
                    // Rethrown without ERROR status, so a normal stop is not recorded as a failed
                    // span.
                    throw e
                } catch (e: Throwable) {
                    scopeSpan.setStatus(StatusCode.ERROR)
                    throw e
                } finally {
                    scopeSpan.end()
                }
            } catch (e: com.intellij.platform.split.connection.e.v.v) {
                log.info(decode(-309802998, -309807267, 82166709535836L.toInt()) + e.message
                        + decode(-309802997, 309817970, 82166709535836L.toInt()))
                // Rethrowing leaves the loop and ends connect.
                throw e
            } catch (e: com.intellij.platform.split.connection.e.v.e) {
                // Only logged; the loop then starts a new attempt at once.
                log.info(decode(-309803000, 309814416, 82166709535836L.toInt()) + e.message
                        + decode(-309802999, 309818272, 82166709535836L.toInt()))
            } catch (e: CancellationException) {
                log.info(decode(-309802994, 309802158, 82166709535836L.toInt()))
                throw e
            } catch (e: Throwable) {
                // Any other failure is logged as an error and retried with no delay.
                log.error(decode(-309802993, 309794843, 82166709535836L.toInt()), e)
            }
        }
    }

    private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
        withContext(Dispatchers.EDT) {
            writeFingerprint(serverUri)
            // A StateFlow never completes, so this collect ends only by cancellation or an
            // exception, which is why the function can return Nothing.
            connectionInfoFlow.collect { }
        }
    }

    private fun writeFingerprint(uri: URI) {
        val jbcPath = try {
            ClientInstallation.path()
        } catch (e: Throwable) {
            // Any failure to locate the installation falls back to a fixed decoded path, so the
            // fingerprint is still written.
            decode(-360338115, 360318000, 93926279455084L.toInt())
        }
        val fingerprint = ClientFingerprint.from(uri, jbcPath)
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }

    companion object {
        private val log = Logger.getInstance(this::class.java)

        private const val DECODE_STRINGS_SIZE = 17
        /**
         * Character j of a chunk uses entry j % 7.
         */
        private val UNPACK_MASK = intArrayOf(83, 66, 86, 55, 77, 74, 5)
        private val encodedStrings = arrayOfNulls<String>(DECODE_STRINGS_SIZE)
        private val decodedStrings = arrayOfNulls<String>(DECODE_STRINGS_SIZE)

        init {
            // The first call returns the next free slot and the second blob continues from there,
            // so they do not overlap. DECODE_SHIFT is declared below and unset here, so this block
            // must not call decode.
            val count = unpackStrings("", 8, 44, 0)
            unpackStrings("", 9, 38, count)
        }

        // Splits a blob of length-prefixed, XOR-masked chunks into encodedStrings, starting at index start
        private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
            var count = start
            var length = firstLength
            var pos = 0
            while (true) {
                // Each chunk needs at least one character, since the do-while reads cs[0] before
                // checking the size.
                val cs = blob.substring(pos, pos + length).toCharArray()
                var j = 0
                do {
                    // For example, key 12 with mask entry 5 XORs the character with 9.
                    cs[j] = (cs[j].code xor (key xor UNPACK_MASK[j % 7])).toChar()
                    j++
                } while (j < cs.size)
                encodedStrings[count++] = String(cs).intern()
                pos += length
                if (pos >= blob.length) return count
                // This character belongs to no string; its code is the next chunk's length.
                length = blob[pos].code
                pos++
            }
        }

        // Lazily decrypts and caches the string selected by the key arguments
        private fun decode(p1: Int, p2: Int, p3: Int): String {
            // The same key indexes both arrays, so it must fall below 17.
            val key = ((p1 xor p3) xor 0xc5e) and 0xffff
            if (decodedStrings[key] == null) {
                val cs = encodedStrings[key]!!.toCharArray()
                // Indexed by the low byte of the first encoded character, which always fits the
                // 256-entry table.
                val drv = DECODE_SHIFT[cs[0].code and 0b1111_1111]
                // Infix operators apply left to right, so this is the low byte of p2 xor p3 minus
                // drv, wrapped into 0..255: 10 minus 30 gives 236.
                var b = ((p2 xor p3 and 0b1111_1111) - drv).let { if (it >= 0) it else 256 + it }
                // The second byte of p2 xor p3, wrapped the same way, seeds the odd positions.
                var i = ((((p2 xor p3) and 0b1111_1111_1111_1111) ushr 8) - drv).let { if (it >= 0) it else 256 + it }
                for (j in cs.indices) {
                    if (j % 2 == 0) {
                        cs[j] = (cs[j].code xor b).toChar()
                        // Rotates the seed left five bits within a byte, e.g. 129 becomes 48, then
                        // mixes in the character just decoded, so each character depends on
                        // earlier ones of its parity and a string decodes only whole.
                        b = (b shl 5 or (b ushr 3)) xor cs[j].code and 0b1111_1111
                    } else {
                        cs[j] = (cs[j].code xor i).toChar()
                        i = (i shl 5 or (i ushr 3)) xor cs[j].code and 0b1111_1111
                    }
                }
                // Cached, so later calls with this key skip decoding.
                decodedStrings[key] = String(cs).intern()
            }
            return decodedStrings[key]!!
        }

        /**
         * 32 rows of 8 give the 256 entries the low-byte index needs.
         */
        private val DECODE_SHIFT = intArrayOf(
            23, 57, 43, 91, 66, 180, 189, 32,
            108, 45, 18, 104, 75, 52, 250, 178,
            192, 191, 93, 17, 122, 229, 54, 131,
            2, 210, 233, 175, 220, 146, 202, 221,
            101, 169, 197, 68, 114, 201, 31, 112,
            174, 33, 137, 3, 1, 136, 186, 121,
            251, 200, 179, 55, 89, 173, 37, 223,
            74, 82, 152, 106, 96, 154, 147, 187,
            255, 80, 83, 144, 148, 125, 42, 207,
            150, 232, 16, 141, 78, 167, 84, 11,
            166, 127, 7, 48, 195, 100, 98, 252,
            253, 235, 90, 81, 6, 70, 109, 126,
            170, 107, 245, 222, 124, 111, 196, 149,
            230, 128, 62, 227, 29, 117, 69, 143,
            183, 63, 97, 246, 212, 236, 71, 73,
            177, 36, 24, 132, 21, 88, 5, 145,
            224, 103, 26, 199, 157, 161, 249, 10,
            110, 156, 190, 120, 234, 163, 86, 64,
            76, 14, 13, 113, 134, 208, 241, 159,
            116, 59, 237, 239, 22, 211, 28, 119,
            87, 129, 30, 181, 95, 40, 46, 188,
            72, 142, 79, 176, 172, 213, 67, 53,
            4, 217, 204, 56, 247, 203, 130, 182,
            216, 184, 206, 240, 99, 115, 94, 20,
            238, 244, 19, 58, 9, 168, 85, 242,
            194, 44, 49, 41, 171, 231, 139, 205,
            219, 248, 138, 65, 34, 123, 218, 162,
            140, 254, 60, 12, 185, 164, 77, 25,
            193, 153, 160, 0, 155, 151, 133, 198,
            228, 214, 15, 38, 39, 27, 50, 243,
            8, 226, 35, 51, 92, 61, 225, 47,
            209, 158, 105, 102, 165, 215, 135, 118
        )
    }
}
