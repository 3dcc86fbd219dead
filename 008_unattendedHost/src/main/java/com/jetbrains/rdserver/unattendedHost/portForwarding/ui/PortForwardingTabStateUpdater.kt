/*
 * Keeps a port forwarding tab's state in step with per-client port events by listening for them
 * and mirroring each change into the matching UI entry. Every callback first drops non-user TCP
 * ports, then looks up the entry through findForwardedPortUiDataForPort, which picks one of three
 * lists by the port's configuration kind and matches on target port number. Additions and removals
 * change the state's lists, while the other events set a single property on the entry they find.
 * The companion builds a table of log strings once and decodes each entry on first use into a
 * cache of the same size.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * The given lifetime is handed to each UI entry this class creates, and the state holds the lists
 * that every callback reads or changes.
 */
class PortForwardingTabStateUpdater(
    private val lifetime: Lifetime,
    private val state: PortForwardingTabState
) : PerClientPortListener {
    override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
        // The same filter opens every callback, so ports it rejects never reach the UI lists.
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        // A port added while the state reports isSaving is dropped, not queued, and nothing in
        // this class adds it later.
        if (state.isSaving) return
        // This guards against duplicates: a second add for a port whose target number already has
        // an entry in its list leaves the list unchanged.
        if (findForwardedPortUiDataForPort(port) != null) return

        // The new entry is built from the port with the listener's lifetime, so it is bound to
        // that lifetime rather than to the session.
        state.addForwardedPort(ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port))
    }

    override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val uiData = findForwardedPortUiDataForPort(port)

        // A removal for a port with no matching entry only writes a log line and changes nothing.
        if (uiData == null) {
            logger.info(decodeString(1922796900 - 60522, -1922796900 + 40120, 111671521928093L.toInt()))
            return
        }

        // Only the first matching entry is removed, because the lookup stops at the first match.
        state.removeForwardedPort(uiData)
    }

    override fun nameChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldName: String?,
        newName: String?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        // A null new name is stored as an empty string, so the name property never holds null from
        // this path.
        findForwardedPortUiDataForPort(port)?.nameProperty?.set(newName ?: "")
    }

    override fun descriptionChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldDescription: String?,
        newDescription: String?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        // As with names, a null description becomes an empty string.
        findForwardedPortUiDataForPort(port)?.descriptionProperty?.set(newDescription ?: "")
    }

    override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        // A null new icon returns early, so the entry keeps its previous icon instead of losing
        // it.
        newIcon ?: return
        findForwardedPortUiDataForPort(port)?.statusProperty?.icon?.set(newIcon)
    }

    override fun tooltipChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldTooltip: String?,
        newTooltip: String?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        // Unlike name and description, a null tooltip is written as is and clears the tooltip.
        findForwardedPortUiDataForPort(port)?.tooltipProperty?.set(newTooltip)
    }

    override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val uiData = findForwardedPortUiDataForPort(port)

        // A read-only event for an unknown port is logged and otherwise ignored.
        if (uiData == null) {
            logger.info(decodeString(634247730 - 18696, -634247730 - 5857, 46445142102604L.toInt()))
            return
        }

        // The entry is marked read-only, and its tooltip is replaced by the reason, which is
        // cleared when the reason is null.
        uiData.isReadOnlyProperty.set(true)
        uiData.tooltipProperty.set(reason)
    }

    override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        // The exposed URL is written into the local port value property, so for exposed ports that
        // field shows the URL.
        findForwardedPortUiDataForPort(port)?.localPortValueProperty?.set(newUrl)
    }

    override fun stateChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        newState: ServerSocketPortState
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        // The entry derives whatever depends on the socket state from newState itself; nothing
        // happens if no entry matches.
        findForwardedPortUiDataForPort(port)?.updateStateDependentData(newState)
    }

    /**
     * Finds the [ForwardedPortUiData] that corresponds to the given [ForwardedPort], if any.
     *
     * The list is chosen by the kind of the port's configuration; an entry matches when its bound
     * [ForwardedPort] or its remote port value has the same target port number.
     */
    private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
        // Per-client reversed ports are checked before exposed ports, so a configuration that
        // passes both tests is looked up among the reverse forwards.
        val list = if (isPerClientReversedForwardedPort(port.configuration)) {
            state.reverseForwardPorts
        } else if (isExposedPort(port.configuration)) {
            state.exposedPorts
        } else {
            state.directForwardPorts
        }

        val matchingUiData = list.firstOrNull {
            // The bound port is compared first; if it is null, the remote port text is parsed
            // instead, and text that is not a number never matches. For example, remote text
            // "8080" matches a port whose target number is 8080.
            it.forwardedPortProperty.value?.targetPortNumber?.equals(port.targetPortNumber) == true ||
                it.remotePortValueProperty.value.toIntOrNull() == port.targetPortNumber
        }

        // One salt feeds both decodeString calls below, and toInt keeps only the low 32 bits of
        // the literal.
        val salt = 127729884049177L.toInt()
        // Every lookup is logged, including misses, in which case the name and port both appear as
        // "null" through string concatenation.
        logger.info(
            decodeString(-1851625890 - 492, -1851625890 - 2922, salt) + matchingUiData?.name +
                decodeString(-1851625890 - 491, 1851625890 + 22442, salt) + matchingUiData?.forwardedPortProperty?.value
        )

        return matchingUiData
    }

    companion object {
        // Strings are kept encrypted and decoded on first use
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * This is a cache with one slot per encoded entry, filled by decodeString on first
         * request.
         */
        private val decodedStrings = arrayOfNulls<String>(13)

        /**
         * The logger is keyed on the companion class and is shared by all instances.
         */
        private val logger = Logger.getInstance(Companion::class.java)

        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(13)
            var count = 0
            // The count returned by the first segment becomes the start slot of the second, so the
            // two segments fill the table back to back.
            count = unpackSegment("", 8, 27, strings, count)
            unpackSegment("", 13, 99, strings, count)
            return strings
        }

        // Each segment holds entries prefixed by their length, except the first whose length is given
        private fun unpackSegment(packed: String, firstLength: Int, seed: Int, strings: Array<String?>, start: Int): Int {
            // The count is the next free slot in the shared array and is returned so that callers
            // can continue after it.
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                // Each entry is read as a run of chars of the current length, starting at
                // position.
                val chars = packed.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    // The mask cycles through seven values by char index; for example, index 9
                    // gives 9 % 7 = 2 and mask 87, so that char is XORed with seed xor 87.
                    val mask = when (i % 7) {
                        0 -> 93
                        1 -> 64
                        2 -> 87
                        3 -> 126
                        4 -> 10
                        5 -> 123
                        else -> 95
                    }
                    chars[i] = (chars[i].code xor (seed xor mask)).toChar()
                }
                // Interning makes equal entries share one String instance.
                strings[count++] = String(chars).intern()
                position += length
                // The loop ends once position reaches the end of the packed text, returning the
                // next free slot.
                if (position >= packed.length) return count
                // Every entry after the first is preceded by one char whose code is its length;
                // for example, a code of 5 means the next five chars form the entry, and
                // position++ skips the length char.
                length = packed[position].code
                position++
            }
        }

        private fun decodeString(selector: Int, keySeed: Int, salt: Int): String {
            // Only the low 16 bits of the mixed value are kept, and the result must fall within
            // 0..12 to address the 13-slot tables.
            val index = (selector xor salt xor 0xffffc361.toInt()) and 0xffff
            // A cached result is returned at once, so each slot is decoded at most once and later
            // calls skip the work.
            decodedStrings[index]?.let { return it }

            // The slot must already have been filled by unpackStrings.
            val chars = encodedStrings[index]!!.toCharArray()
            // The first char's low byte chooses a shift from the table, and that shift lowers both
            // starting keys.
            val shift = when (chars[0].code and 0xff) {
                0 -> 114
                1 -> 53
                2 -> 242
                3 -> 38
                4 -> 181
                5 -> 244
                6 -> 2
                7 -> 59
                8 -> 9
                9 -> 120
                10 -> 145
                11 -> 234
                12 -> 183
                13 -> 131
                14 -> 104
                15 -> 250
                16 -> 18
                17 -> 190
                18 -> 154
                19 -> 125
                20 -> 91
                21 -> 21
                22 -> 8
                23 -> 144
                24 -> 177
                25 -> 63
                26 -> 219
                27 -> 216
                28 -> 150
                29 -> 227
                30 -> 31
                31 -> 215
                32 -> 134
                33 -> 78
                34 -> 163
                35 -> 70
                36 -> 41
                37 -> 65
                38 -> 86
                39 -> 208
                40 -> 26
                41 -> 139
                42 -> 58
                43 -> 157
                44 -> 6
                45 -> 81
                46 -> 45
                47 -> 121
                48 -> 147
                49 -> 60
                50 -> 127
                51 -> 248
                52 -> 116
                53 -> 149
                54 -> 146
                55 -> 236
                56 -> 152
                57 -> 212
                58 -> 107
                59 -> 51
                60 -> 93
                61 -> 151
                62 -> 94
                63 -> 222
                64 -> 240
                65 -> 77
                66 -> 201
                67 -> 210
                68 -> 175
                69 -> 44
                70 -> 220
                71 -> 128
                72 -> 247
                73 -> 61
                74 -> 88
                75 -> 137
                76 -> 82
                77 -> 72
                78 -> 50
                79 -> 251
                80 -> 214
                81 -> 239
                82 -> 95
                83 -> 141
                84 -> 174
                85 -> 7
                86 -> 160
                87 -> 42
                88 -> 11
                89 -> 67
                90 -> 233
                91 -> 115
                92 -> 195
                93 -> 3
                94 -> 84
                95 -> 35
                96 -> 13
                97 -> 30
                98 -> 138
                99 -> 40
                100 -> 119
                101 -> 211
                102 -> 27
                103 -> 179
                104 -> 112
                105 -> 118
                106 -> 245
                107 -> 230
                108 -> 209
                109 -> 170
                110 -> 64
                111 -> 196
                112 -> 159
                113 -> 85
                114 -> 100
                115 -> 43
                116 -> 103
                117 -> 106
                118 -> 90
                119 -> 241
                120 -> 4
                121 -> 16
                122 -> 166
                123 -> 20
                124 -> 172
                125 -> 87
                126 -> 162
                127 -> 204
                128 -> 39
                129 -> 158
                130 -> 126
                131 -> 192
                132 -> 178
                133 -> 155
                134 -> 101
                135 -> 198
                136 -> 156
                137 -> 193
                138 -> 217
                139 -> 153
                140 -> 168
                141 -> 224
                142 -> 92
                143 -> 98
                144 -> 34
                145 -> 25
                146 -> 206
                147 -> 122
                148 -> 124
                149 -> 246
                150 -> 161
                151 -> 129
                152 -> 203
                153 -> 165
                154 -> 12
                155 -> 36
                156 -> 252
                157 -> 5
                158 -> 200
                159 -> 54
                160 -> 99
                161 -> 197
                162 -> 186
                163 -> 255
                164 -> 176
                165 -> 188
                166 -> 182
                167 -> 148
                168 -> 253
                169 -> 132
                170 -> 109
                171 -> 69
                172 -> 32
                173 -> 37
                174 -> 80
                175 -> 105
                176 -> 24
                177 -> 76
                178 -> 17
                179 -> 167
                180 -> 22
                181 -> 142
                182 -> 225
                183 -> 180
                184 -> 108
                185 -> 194
                186 -> 56
                187 -> 97
                188 -> 46
                189 -> 66
                190 -> 55
                191 -> 111
                192 -> 143
                193 -> 191
                194 -> 23
                195 -> 185
                196 -> 136
                197 -> 226
                198 -> 110
                199 -> 135
                200 -> 47
                201 -> 249
                202 -> 189
                203 -> 117
                204 -> 89
                205 -> 29
                206 -> 79
                207 -> 207
                208 -> 223
                209 -> 140
                210 -> 229
                211 -> 96
                212 -> 164
                213 -> 74
                214 -> 221
                215 -> 232
                216 -> 133
                217 -> 73
                218 -> 171
                219 -> 169
                220 -> 71
                221 -> 113
                222 -> 75
                223 -> 14
                224 -> 243
                225 -> 254
                226 -> 213
                227 -> 123
                228 -> 202
                229 -> 228
                230 -> 187
                231 -> 238
                232 -> 49
                233 -> 235
                234 -> 184
                235 -> 28
                236 -> 15
                237 -> 48
                238 -> 10
                239 -> 33
                240 -> 231
                241 -> 173
                242 -> 102
                243 -> 218
                244 -> 199
                245 -> 52
                246 -> 205
                247 -> 237
                248 -> 19
                249 -> 83
                250 -> 0
                251 -> 1
                252 -> 62
                253 -> 57
                254 -> 68
                else -> 130
            }

            // Keys come from keySeed mixed with salt, so the same selector with a different salt
            // or seed yields different keys.
            val mixed = keySeed xor salt
            // The even key is the low byte minus the shift, wrapped into 0..255; for example, a
            // low byte of 10 with a shift of 20 gives -10, which becomes 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd key uses the second byte of the mixed value in the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }

            // Chars at even and odd indexes are decoded with separate keys that evolve
            // independently.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each char the key is rotated right by 3 within eight bits and XORed
                    // with the decoded char, so each key depends on every earlier char of the same
                    // parity; for example, key 8 rotates to 1, and XOR with 'A' (65) gives 64.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }

            // The result is interned and stored, so later calls return this same instance.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
