/*
 * Decides whether the running IDE counts as licensed by asking the LicensingFacade for an answer
 * string for each code from LicenseConfig.getCandidates(), with the facade and its methods reached
 * through ReflectionBridge. isLicensedByFacade accepts any non-null answer. isLicenseValid sorts
 * the answer by prefix into a token form, a signed form checked against a certificate chain, a
 * signature and a maximum age, or an EAP form with an expiry time, and stops at the first
 * candidate that passes. Prefixes, root entries and the maximum age come from reflected calls fed
 * with keys derived from one seed, while isRegistryFlagEnabled reads a registry key named from the
 * companion's decoded string table.
 */
package com.intellij.cwm.licensing

import com.intellij.cwm.actions.Diagnostics
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.certpath.CertPathResolver
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.codeWithMe.security.TokenValidator
import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

/**
 * The constructor is private, so the eagerly created companion instance returned by getInstance is
 * the only one.
 */
class LicenseChecker private constructor() {
    /**
     * Both checks walk this list in order and return on the first licensed entry, so its order
     * decides which code is consulted first; an empty list makes both return false.
     */
    fun getCandidates(): List<String> {
        return LicenseConfig.getCandidates()
    }

    fun isRegistryFlagEnabled(): Boolean {
        // The key name comes from decodeString, whose three constant-derived arguments select the
        // table entry and its key bits; the first call decodes and caches it.
        return Registry.`is`(decodeString(-1446750660 - 10865, -1446750660 - -6183, 99332556875883L.toInt()))
    }

    /**
     * Looser check: the first candidate for which the facade returns any non-null string yields
     * true, and the string's content is never inspected.
     */
    fun isLicensedByFacade(): Boolean {
        for (shortCode in getCandidates()) {
            // The reflected static field is read and cast on every iteration; a value of another
            // type throws ClassCastException out of this method.
            ReflectionBridge.field(-76192508594451235L, 20894977293375L).get(null) as Diagnostics
            val raw: Any? = try {
                val method = ReflectionBridge.method(-76256420377734825L, 20894977293375L)
                // A null facade short-circuits the let block, so raw stays null and the loop moves
                // to the next candidate.
                val facade = method.invoke(null) as LicensingFacade?
                facade?.let {
                    val m = ReflectionBridge.method(-76088000380110574L, 20894977293375L)
                    m.invoke(it, shortCode)
                }
            } catch (e: InvocationTargetException) {
                // Rethrowing the target exception surfaces the reflected method's own failure to
                // the caller; unlike isLicenseValid, nothing here turns a failure into false.
                throw e.targetException
            }
            val answer = raw as String?
            if (answer != null) return true
        }
        return false
    }

    /**
     * Checks each candidate inside runCatching, so any exception for one candidate only marks it
     * unlicensed and the loop continues.
     */
    fun isLicenseValid(): Boolean {
        val seed = 67967942245417L
        // Every key below is the seed xored with a constant; the token prefix key is used whole.
        val tokenPrefixKey = seed xor 0x61e0744f4c9dL
        val signedPrefixBits = seed xor 0x69450ad5ae8eL
        // Split rule for the Bits values: ushr 8 keeps everything above the lowest byte as the
        // key, and shl 56 ushr 56 isolates the lowest byte as the salt, so bits 0x1234 give key
        // 0x12 and salt 0x34.
        val signedPrefixKey = signedPrefixBits ushr 8
        val signedPrefixSalt = (signedPrefixBits shl 56 ushr 56).toInt()
        val firstRootBits = seed xor 0x2de1eef6f4e0L
        val firstRootKey = firstRootBits ushr 8
        val firstRootSalt = (firstRootBits shl 56 ushr 56).toInt()
        val secondRootBits = seed xor 0x40ebfd4aba30L
        val secondRootKey = secondRootBits ushr 8
        val secondRootSalt = (secondRootBits shl 56 ushr 56).toInt()
        val maxAgeKey = seed xor 0x72e8882b58fdL
        val eapPrefixBits = seed xor 0x351211d379e4L
        val eapPrefixKey = eapPrefixBits ushr 8
        val eapPrefixSalt = (eapPrefixBits shl 56 ushr 56).toInt()
        for (shortCode in getCandidates()) {
            ReflectionBridge.field(-4690673280907883317L, seed).get(null) as Diagnostics

            // Any failure while checking a candidate counts as "not licensed"
            val licensed = runCatching {
                // A null facade returns false from the runCatching block for this candidate only.
                val facade = try {
                    val m = ReflectionBridge.method(-4690714647329402559L, seed)
                    m.invoke(null) as LicensingFacade?
                } catch (e: InvocationTargetException) { throw e.targetException }
                    ?: return@runCatching false

                val answer = try {
                    val m = ReflectionBridge.method(-4690639147611506428L, seed)
                    m.invoke(facade, shortCode) as String?
                } catch (e: InvocationTargetException) { throw e.targetException }
                    ?: return@runCatching false

                // The token prefix is produced by a reflected static call given tokenPrefixKey;
                // the same call is repeated below to measure how much of the answer to strip.
                val prefix = try {
                    val m = ReflectionBridge.method(-4690500031068497715L, seed)
                    m.invoke(null, tokenPrefixKey) as String
                } catch (e: InvocationTargetException) { throw e.targetException }

                if (answer.startsWith(prefix)) {
                    // Token form: the rest of the answer is handed to the token validator
                    ReflectionBridge.field(-4690673280907883317L, seed).get(null) as Diagnostics
                    val tokenPrefix = try {
                        val m = ReflectionBridge.method(-4690500031068497715L, seed)
                        m.invoke(null, tokenPrefixKey) as String
                    } catch (e: InvocationTargetException) { throw e.targetException }
                    // Everything after the prefix becomes the validator's input.
                    val payData = answer.substring(tokenPrefix.length)
                    // The inner runCatching confines validator failures to this branch, which then
                    // yields false.
                    runCatching {
                        val validator = TokenValidator(payData)
                        val m = ReflectionBridge.method(-4691016272739287458L, seed)
                        val tokenOk = try {
                            m.invoke(validator, shortCode) as Boolean
                        } catch (e: InvocationTargetException) { throw e.targetException }
                        !tokenOk
                    }.getOrElse { false }
                } else {
                    // The signed-form prefix comes from a reflected call taking a key and a
                    // one-byte salt, both split from signedPrefixBits.
                    val s = try {
                        val m = ReflectionBridge.method(-4690928925139156609L, seed)
                        m.invoke(null, signedPrefixKey, signedPrefixSalt.toByte()) as String
                    } catch (e: InvocationTargetException) { throw e.targetException }

                    if (answer.startsWith(s)) {
                        // Signed form: fields, a signature and a certificate chain checked against two trusted roots
                        ReflectionBridge.field(-4690673280907883317L, seed).get(null) as Diagnostics
                        val signedPrefix = try {
                            val m = ReflectionBridge.method(-4690928925139156609L, seed)
                            m.invoke(null, signedPrefixKey, signedPrefixSalt.toByte()) as String
                        } catch (e: InvocationTargetException) { throw e.targetException }
                        val payload = answer.substring(signedPrefix.length)
                        runCatching {
                            val parts: List<String> = payload.split("")
                            val decoder = try {
                                val m = ReflectionBridge.method(-4690883032069740527L, seed)
                                m.invoke(null) as Base64.Decoder
                            } catch (e: InvocationTargetException) { throw e.targetException }
                            // Fields are positional: license id, timestamp, signed license id,
                            // algorithm name, Base64 signature, Base64 leaf certificate, then any
                            // intermediates; too few parts or a non-numeric timestamp throws and
                            // the branch yields false.
                            val licenseId = parts[0]
                            val timestamp = parts[1].toLong()
                            val signedLicenseId = parts[2]
                            val algorithm = parts[3]
                            // Malformed Base64 throws IllegalArgumentException, which the
                            // surrounding runCatching turns into false.
                            val signatureBytes = decoder.decode(parts[4].toByteArray(StandardCharsets.UTF_8))
                            val certificateBytes = decoder.decode(parts[5].toByteArray(StandardCharsets.UTF_8))
                            // Intermediates keep payload order and may be empty when only six
                            // parts are present.
                            val intermediates = ArrayList<ByteArray>()
                            for (index in 6 until parts.size) {
                                intermediates.add(decoder.decode(parts[index].toByteArray(StandardCharsets.UTF_8)))
                            }
                            val signature = try {
                                // The Signature instance is built for the algorithm named inside
                                // the answer itself.
                                val m = ReflectionBridge.method(-4690793692750375377L, seed)
                                m.invoke(null, algorithm) as Signature
                            } catch (e: InvocationTargetException) { throw e.targetException }
                            ReflectionBridge.field(-4690673280907883317L, seed).get(null) as Diagnostics
                            // Both root entries are strings from reflected calls, turned into
                            // UTF-8 bytes and handed to CertPathResolver in this order.
                            val firstRoot = try {
                                val m = ReflectionBridge.method(-4685682302497006979L, seed)
                                m.invoke(null, firstRootKey, firstRootSalt.toByte()) as String
                            } catch (e: InvocationTargetException) { throw e.targetException }
                                .toByteArray(StandardCharsets.UTF_8)
                            val secondRoot = try {
                                val m = ReflectionBridge.method(-4685628219436074971L, seed)
                                m.invoke(null, secondRootKey, secondRootSalt.toByte()) as String
                            } catch (e: InvocationTargetException) { throw e.targetException }
                                .toByteArray(StandardCharsets.UTF_8)
                            val checker = CertPathResolver(listOf(firstRoot, secondRoot))
                            // The resolver is called with the leaf bytes, the intermediates and
                            // true; the certificate used for verification is then extracted from
                            // the returned object.
                            val chain = try {
                                val m = ReflectionBridge.method(-4685512081049975058L, seed)
                                m.invoke(checker, certificateBytes, intermediates, true)
                            } catch (e: InvocationTargetException) { throw e.targetException }
                            val certificate = try {
                                val m = ReflectionBridge.method(-4685481138545082878L, seed)
                                m.invoke(chain) as X509Certificate
                            } catch (e: InvocationTargetException) { throw e.targetException }
                            // Three reflected calls on the Signature take the certificate, then
                            // the signed data, then the signature bytes; the last returns the
                            // verdict, and this order must be kept.
                            try {
                                val m = ReflectionBridge.method(-4685925858377376468L, seed)
                                m.invoke(signature, certificate)
                            } catch (e: InvocationTargetException) { throw e.targetException }
                            // Signed data is the decimal timestamp followed directly by the signed
                            // license id, so timestamp 1000 with id A1 gives 1000A1.
                            val signedData = timestamp.toString() + "" + signedLicenseId
                            try {
                                val m = ReflectionBridge.method(-4685882779289559915L, seed)
                                m.invoke(signature, signedData.toByteArray(StandardCharsets.UTF_8))
                            } catch (e: InvocationTargetException) { throw e.targetException }
                            val verified = try {
                                val m = ReflectionBridge.method(-4685790671580626772L, seed)
                                m.invoke(signature, signatureBytes) as Boolean
                            } catch (e: InvocationTargetException) { throw e.targetException }
                            // The signature must verify and the plain license id must equal the
                            // signed one; either failing gives false without reading the clock.
                            if (verified && licenseId == signedLicenseId) {
                                val now = try {
                                    val m = ReflectionBridge.method(-4782025212470200957L, seed)
                                    m.invoke(null) as Long
                                } catch (e: InvocationTargetException) { throw e.targetException }
                                // Taking the absolute value bounds timestamps in the future as
                                // well: now 5000 and timestamp 7000 give age 2000, which passes
                                // only if maxAge exceeds 2000.
                                val age = Math.abs(now - timestamp)
                                val maxAge = try {
                                    val m = ReflectionBridge.method(-4685760562810079038L, seed)
                                    m.invoke(null, maxAgeKey) as Long
                                } catch (e: InvocationTargetException) { throw e.targetException }
                                age < maxAge
                            } else {
                                false
                            }
                        }.getOrElse { false }
                    } else {
                        val exp = try {
                            val m = ReflectionBridge.method(-4685148936321600151L, seed)
                            m.invoke(null, eapPrefixKey, eapPrefixSalt.toByte()) as String
                        } catch (e: InvocationTargetException) { throw e.targetException }
                        // The EAP form is accepted only when ApplicationInfoImpl reports an EAP
                        // build; otherwise such an answer falls through to false.
                        if (answer.startsWith(exp) && ApplicationInfoImpl.getShadowInstance().isEAP) {
                            // EAP form: the rest of the answer is an expiry time in milliseconds
                            ReflectionBridge.field(-4690673280907883317L, seed).get(null) as Diagnostics
                            val eapPrefix = try {
                                val m = ReflectionBridge.method(-4685148936321600151L, seed)
                                m.invoke(null, eapPrefixKey, eapPrefixSalt.toByte()) as String
                            } catch (e: InvocationTargetException) { throw e.targetException }
                            val expiry = answer.substring(eapPrefix.length)
                            // The remainder is read as epoch milliseconds; the candidate passes
                            // only while the current time is before it, and a non-numeric
                            // remainder gives false.
                            runCatching { Date().before(Date(expiry.toLong())) }.getOrElse { false }
                        } else {
                            false
                        }
                    }
                }
            }.getOrElse { false }
            // Order of getCandidates decides which candidate is tried first; the method returns on
            // the first success.
            if (licensed) return true
        }
        return false
    }

    companion object {
        /**
         * Created when the companion is initialised, so every getInstance call returns this same
         * object.
         */
        private val instance = LicenseChecker()

        @JvmStatic
        fun getInstance(): LicenseChecker = instance

        /**
         * unpackStrings cycles these seven values by character position modulo 7.
         */
        private val SEGMENT_MASKS = intArrayOf(84, 62, 99, 105, 104, 13, 39)

        /**
         * 256 entries, indexed by the low byte of an encoded entry's first character, so any
         * character yields an in-range index.
         */
        private val KEY_OFFSETS = intArrayOf(
            7, 172, 110, 21, 228, 12, 229, 87, 72, 117, 159, 93, 191, 174, 83, 181,
            248, 245, 32, 133, 9, 250, 179, 89, 73, 210, 24, 188, 109, 10, 185, 140,
            225, 65, 101, 8, 244, 170, 247, 155, 28, 111, 60, 52, 71, 253, 115, 227,
            190, 6, 218, 189, 192, 41, 127, 186, 97, 222, 217, 114, 70, 118, 175, 5,
            187, 164, 108, 219, 154, 50, 67, 45, 237, 99, 2, 156, 59, 39, 43, 1,
            57, 200, 17, 80, 76, 36, 66, 4, 143, 157, 26, 85, 238, 137, 251, 145,
            15, 94, 198, 168, 3, 27, 195, 182, 158, 231, 221, 184, 119, 176, 209, 149,
            126, 48, 18, 51, 64, 166, 63, 150, 120, 46, 74, 148, 77, 177, 47, 240,
            213, 235, 243, 58, 102, 242, 34, 53, 152, 86, 153, 233, 204, 19, 208, 38,
            141, 122, 84, 82, 20, 203, 180, 139, 183, 216, 151, 134, 31, 214, 197, 136,
            202, 37, 223, 199, 193, 178, 239, 42, 104, 123, 144, 92, 103, 220, 29, 90,
            132, 78, 106, 56, 75, 201, 236, 96, 212, 160, 35, 142, 121, 215, 54, 129,
            22, 23, 14, 205, 107, 61, 196, 138, 254, 13, 131, 44, 234, 95, 194, 116,
            165, 207, 173, 249, 224, 40, 100, 79, 135, 62, 124, 246, 230, 252, 91, 241,
            105, 49, 112, 98, 161, 11, 16, 130, 33, 255, 125, 226, 211, 206, 88, 0,
            232, 167, 171, 25, 69, 81, 162, 163, 169, 55, 147, 68, 113, 128, 30, 146
        )

        /**
         * Parallel nine-slot arrays: encoded entries are filled once in init, decoded ones lazily
         * by decodeString.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(9)
            // The second block is written starting at the count returned by the first, so both
            // blocks share one array.
            val count = unpackStrings("", 24, 17, strings, 0)
            unpackStrings("", 11, 97, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(9)
        }

        // Splits a packed block of length-prefixed segments and unmasks each one
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // count starts at the caller's slot and is returned as the next free slot, letting
            // blocks be chained.
            var count = start
            var offset = 0
            var length = firstLength
            while (true) {
                val chars = packed.substring(offset, offset + length).toCharArray()
                for (index in chars.indices) {
                    // Each character is xored with key xor the cycled mask; with key 17 and mask
                    // 84 the combined value is 69, so code 65 becomes 4.
                    chars[index] = (chars[index].code xor (key xor SEGMENT_MASKS[index % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                offset += length
                if (offset >= packed.length) return count
                // After the first segment, each segment is preceded by one character whose code is
                // its length; reaching the end of the block returns.
                length = packed[offset].code
                offset++
            }
        }

        // Decodes an entry of the string table on first use and caches it
        private fun decodeString(selector: Int, keyBits: Int, salt: Int): String {
            // The three arguments fold to a 16-bit index that must land in 0..8, or the array
            // access throws.
            val index = (selector xor salt xor 0x43a0) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The offset depends on the entry's first encoded character, so each entry has its
                // own starting shift.
                val offset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = keyBits xor salt
                // Subtraction is wrapped into 0..255: a low byte of 10 with offset 20 gives -10,
                // then 246.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key comes from the second byte of mixed, wrapped the same way.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // Rotating right by 3 within a byte and xoring in the decoded character
                        // chains each key to earlier output of the same parity, so positions must
                        // be decoded in order; evenKey 1 rotates to 32 before the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Later calls that map to the same index return this cached string without
                // decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
