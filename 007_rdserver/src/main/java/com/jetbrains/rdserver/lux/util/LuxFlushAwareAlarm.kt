/*
 * Watches a window bound to a LuxComponentAdapter for stalled flushes and tries to get drawing
 * going again. Construction schedules a first inspect after a start delay when the feature is
 * enabled. Each inspect then schedules the next one at the configured interval until the alarm is
 * disposed. Callers report flushes through notifyFlush, which resets the clock that inspect
 * measures against. When draw operations are pending and no flush came within the interval,
 * inspect logs the window's repaint and buffering state, can repair that state through reflection,
 * and can force a flush.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * The Alarm gets adapter.disposable as its parent, so it lives as long as that disposable, and the
 * isDisposed check in inspect ends the polling loop.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {
  /**
   * Set at construction, so the first inspect measures the gap from when the alarm was created,
   * not from a real flush.
   */
  private var lastFlushTime = Instant.now()

  init {
    // When the feature is disabled nothing is scheduled, so inspect never runs and notifyFlush
    // only updates the timestamp.
    if (flushAwareEnabled) {
      schedule(flushAwareFirstFlushDelayMs)
    }
  }

  /**
   * Should be called on each flush, because each call restarts the stall window that inspect
   * compares against the interval.
   */
  fun notifyFlush() {
    lastFlushTime = Instant.now()
  }

  private fun inspect() {
    // Key passed to every decryptString call in this method; toInt keeps only the low 32 bits of
    // the Long.
    val stringKey = 73629778169305L.toInt()
    val now = Instant.now().toEpochMilli()
    // Milliseconds since the last notifyFlush; for example, a last flush at 1000 and now at 1250
    // gives 250.
    val duration = now - lastFlushTime.toEpochMilli()
    val collected = adapter.drawOperationsCollected()

    // Acts only when the adapter is bound and has collected operations, so a long gap with nothing
    // to draw is not treated as a stall.
    if (adapter.isBound && collected > 0) {
      // The test is strict, so with the default interval of 100 a gap of 250 ms triggers the
      // checks below and a gap of exactly 100 does not.
      if (duration > flushAwareIntervalMs) {
        val window = adapter.window
        // The window must be a RootPaneContainer; any other window type makes this cast throw.
        val rootPane = (window as RootPaneContainer).rootPane
        val repaintManager = RepaintManager.currentManager(window)!!
        val repMan = repaintManager.javaClass.kotlin
        val doubleBufferFieldName = decryptString(1153809210 + 14645, 1153809210 + 2777, stringKey)
        // Finds a member property of the repaint manager's runtime class by a name taken from the
        // string table, then makes it readable even if it is private.
        val doubleBufferField = repMan.memberProperties.firstOrNull { it.name == doubleBufferFieldName } as? KProperty1<Any, *>
        doubleBufferField?.isAccessible = true

        val doubleBuffer = doubleBufferField?.get(repaintManager)!!

        val doubleBufferName = doubleBuffer.javaClass.name
        // Keeps only the simple class name, so "a.b.Foo" becomes "Foo"; the log prints this value
        // and recovery compares it.
        val db = doubleBufferName.split(".").last()
        val strategy = window.bufferStrategy
        val vsyncRequested = SwingUtilities3.isVsyncRequested(window)
        // Stays null when there is no root pane, the property is not found, or its value is not a
        // Boolean; recovery then leaves that setting alone.
        var doubleBufferEnabled: Boolean? = null

        if (rootPane != null) {
          val rootClass = rootPane.javaClass.kotlin
          val doubleBufferEnabledFieldName = decryptString(1153809210 + 14639, -1153809210 - 3668, stringKey)
          val doubleBufferEnabledField = rootClass.memberProperties.firstOrNull { it.name == doubleBufferEnabledFieldName } as? KProperty1<Any, *>
          doubleBufferEnabledField?.isAccessible = true
          doubleBufferEnabled = doubleBufferEnabledField?.get(rootPane) as? Boolean
        }
        if (flushAwareInformEnabled) {
          // The extra text goes into the warning only when forced flushing is on; otherwise an
          // empty string is inserted.
          val forcedFlushMessage = if (flushAwareForceFlush) decryptString(1153809210 + 14638, 1153809210 - 14193, stringKey) else ""
          // Builds one warning by alternating table strings with the measured values, then
          // trimIndent removes common indentation from the joined text.
          logger.warn((decryptString(1153809210 + 14641, -1153809210 - 15342, stringKey) + duration
            + decryptString(1153809210 + 14640, 1153809210 - 4631, stringKey) + collected
            + decryptString(1153809210 + 14635, -1153809210 - -11396, stringKey) + forcedFlushMessage
            + decryptString(1153809210 + 14634, 1153809210 - 11224, stringKey) + db
            + decryptString(1153809210 + 14637, -1153809210 - -1862, stringKey) + strategy
            + decryptString(1153809210 + 14636, 1153809210 - 1923, stringKey) + vsyncRequested
            + decryptString(1153809210 + 14631, -1153809210 - -8111, stringKey) + doubleBufferEnabled
            + decryptString(1153809210 + 14630, -1153809210 - 708, stringKey)).trimIndent())
        }
        if (flushAwareAutoRecovery) {
          logger.info(decryptString(1153809210 + 14633, -1153809210 - -6291, stringKey))
          logger.info(decryptString(1153809210 + 14632, 1153809210 - 5449, stringKey))

          // Runs only when the simple class name differs from the expected name in the table. It
          // then loads a class by name, calls its no-argument constructor even if that constructor
          // is not public, and uses setField to write the new instance into a field of the repaint
          // manager.
          if (db != decryptString(1153809210 + 14659, 1153809210 - 4342, stringKey)) {
            logger.info(decryptString(1153809210 + 14658, -1153809210 - -5081, stringKey))
            val repaintManagerClass = Class.forName(decryptString(1153809210 + 14661, 1153809210 + 4637, stringKey))
            val repaintManagerConstructor = repaintManagerClass.getDeclaredConstructor()
            repaintManagerConstructor.isAccessible = true
            val newRepaintManager = repaintManagerConstructor.newInstance()
            setField(repaintManager, decryptString(1153809210 + 14660, -1153809210 - 10509, stringKey), newRepaintManager)
          }
          logger.info(decryptString(1153809210 + 14655, 1153809210 - 10094, stringKey))
          // If the window has no buffer strategy yet, one is created with two buffers.
          if (strategy == null) {
            logger.info(decryptString(1153809210 + 14654, -1153809210 - -4650, stringKey))
            window.createBufferStrategy(2)
          }
          logger.info(decryptString(1153809210 + 14657, -1153809210 - 9048, stringKey))
          // Vsync is requested for the window only if it was not requested already.
          if (!vsyncRequested) {
            logger.info(decryptString(1153809210 + 14656, 1153809210 + 712, stringKey))
            SwingUtilities3.setVsyncRequested(window, true)
          }
          logger.info(decryptString(1153809210 + 14651, -1153809210 - -12017, stringKey))
          // Writes true into a root pane field only when the value read earlier was false, so a
          // null result from the lookup skips this step.
          if (doubleBufferEnabled == false) {
            logger.info(decryptString(1153809210 + 14650, -1153809210 - -9365, stringKey))
            setField(rootPane, decryptString(1153809210 + 14653, 1153809210 - 10162, stringKey), true)
          }
        }
        // Runs after diagnosis and recovery, so the forced flush uses whatever state recovery has
        // just set up.
        if (flushAwareForceFlush) {
          adapter.flush()
        }
      }
    }
    // Skips rescheduling after disposal. Otherwise the loop continues at every interval, whether
    // or not a stall was found this time.
    if (isDisposed) {
      return
    }
    schedule(flushAwareIntervalMs)
  }

  private fun schedule(delayMillis: Int) {
    // ModalityState.any lets the request run even while a modal dialog is open, so the checks keep
    // running during modal UI.
    addRequest({ this.inspect() }, delayMillis, ModalityState.any())
  }

  companion object {
    private val FLUSH_AWARE_ENABLED_KEY: String
    private val FLUSH_AWARE_INFORM_KEY: String
    private val FLUSH_AWARE_INTERVAL_KEY: String
    private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY: String
    private val FLUSH_AWARE_FORCE_FLUSH_KEY: String
    private val FLUSH_AWARE_AUTO_RECOVERY: String

    private val flushAwareEnabled: Boolean
    private val flushAwareInformEnabled: Boolean
    private val flushAwareIntervalMs: Int
    private val flushAwareFirstFlushDelayMs: Int
    private val flushAwareForceFlush: Boolean
    private val flushAwareAutoRecovery: Boolean

    private val logger: Logger

    /**
     * Holds the decoded table entries from the init block; it must be assigned before any
     * decryptString call, because decryptString reads it.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache with the same size as the table, filled one entry at a time on first lookup.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Builds the encoded string table from two packed parts, each segment prefixed by its length.
      val table = arrayOfNulls<String>(40)
      // Number of table slots filled so far; each decoded segment takes the next slot.
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first segment of each part has a fixed length (7, then 25 for the second part); every
      // later length is read from the character just before its segment.
      var segmentLength = 7
      var position = -1
      // Each part has its own base key, 51 for the first and 81 for the second, and this is
      // combined with a mask that depends on the character's position.
      var xorKey = 51
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 positions; for example, index 8 uses mask 110, so with xorKey
          // 51 the character is XORed with 51 xor 110 = 93.
          val mask = when (index % 7) {
            0 -> 23
            1 -> 110
            2 -> 12
            3 -> 34
            4 -> 91
            5 -> 44
            else -> 18
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += segmentLength
        // While data remains, the next character gives the next segment's length, and the
        // pre-increment at the top of the loop steps past it.
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // Decoding ends after the second part; after the first part, the loop switches to the
        // second part's data and key and starts again.
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = 25
        position = -1
        xorKey = 81
        lastPart = true
      }
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(40)

      // Key for the lookups in this block; each id below is combined with it to choose a table
      // slot.
      val stringKey = 57764787509441L.toInt()
      FLUSH_AWARE_ENABLED_KEY = decryptString(1772347735, -1772350778, stringKey)
      FLUSH_AWARE_INFORM_KEY = decryptString(1772347734, 1772328203, stringKey)
      FLUSH_AWARE_INTERVAL_KEY = decryptString(1772347729, -1772345574, stringKey)
      FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decryptString(1772347728, -1772350345, stringKey)
      FLUSH_AWARE_FORCE_FLUSH_KEY = decryptString(1772347731, -1772348915, stringKey)
      FLUSH_AWARE_AUTO_RECOVERY = decryptString(1772347730, 1772333422, stringKey)

      var value = System.getProperty(decryptString(1772328540 + 19218, 1772328540 + 18381, stringKey))
      // An absent property means enabled; a property that is set counts as true only for "true" in
      // any letter case, so "yes" disables the feature.
      flushAwareEnabled = value == null || value.toBoolean()

      value = System.getProperty(decryptString(1772328540 + 19213, -1772328540 - -2863, stringKey))
      flushAwareInformEnabled = value == null || value.toBoolean()

      value = System.getProperty(decryptString(1772328540 + 19212, 1772328540 + 11699, stringKey))
      // An absent or non-numeric value falls back to 100 ms; for example, "abc" gives 100 and
      // "250" gives 250.
      flushAwareIntervalMs = if (value == null) 100 else value.toIntOrNull() ?: 100

      value = System.getProperty(decryptString(1772328540 + 19215, -1772328540 - 18777, stringKey))
      // Same fallback rule as the interval, with a default of 2000 ms before the first inspect.
      flushAwareFirstFlushDelayMs = if (value == null) 2000 else value.toIntOrNull() ?: 2000

      value = System.getProperty(decryptString(1772328540 + 19214, 1772328540 + 6561, stringKey))
      // Like the other flags, this is on when the property is absent.
      flushAwareForceFlush = value == null || value.toBoolean()

      value = System.getProperty(decryptString(1772328540 + 19193, -1772328540 - 9202, stringKey))
      // Also on when the property is absent, so recovery runs by default.
      flushAwareAutoRecovery = value == null || value.toBoolean()

      logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)
    }

    // Decodes one entry of the string table on first use and caches it.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot index comes from id, key and a fixed constant, kept to 16 bits; it must fall
      // inside the 40-entry table or the array access throws.
      val index = (id xor key xor 0x39b4) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects a value from a fixed 256-case table,
        // and that value is subtracted from both position keys.
        val selector = when (chars[0].code and 0xff) {
          0 -> 134
          1 -> 190
          2 -> 164
          3 -> 194
          4 -> 107
          5 -> 222
          6 -> 109
          7 -> 15
          8 -> 220
          9 -> 76
          10 -> 226
          11 -> 213
          12 -> 32
          13 -> 136
          14 -> 63
          15 -> 252
          16 -> 10
          17 -> 92
          18 -> 216
          19 -> 102
          20 -> 212
          21 -> 83
          22 -> 237
          23 -> 125
          24 -> 148
          25 -> 24
          26 -> 73
          27 -> 56
          28 -> 209
          29 -> 152
          30 -> 201
          31 -> 131
          32 -> 99
          33 -> 132
          34 -> 12
          35 -> 14
          36 -> 224
          37 -> 6
          38 -> 204
          39 -> 208
          40 -> 244
          41 -> 227
          42 -> 187
          43 -> 192
          44 -> 103
          45 -> 17
          46 -> 236
          47 -> 243
          48 -> 48
          49 -> 113
          50 -> 66
          51 -> 170
          52 -> 199
          53 -> 111
          54 -> 181
          55 -> 175
          56 -> 123
          57 -> 188
          58 -> 46
          59 -> 168
          60 -> 246
          61 -> 140
          62 -> 115
          63 -> 9
          64 -> 96
          65 -> 154
          66 -> 231
          67 -> 230
          68 -> 37
          69 -> 169
          70 -> 67
          71 -> 104
          72 -> 2
          73 -> 33
          74 -> 139
          75 -> 196
          76 -> 254
          77 -> 218
          78 -> 172
          79 -> 74
          80 -> 251
          81 -> 229
          82 -> 68
          83 -> 16
          84 -> 34
          85 -> 242
          86 -> 225
          87 -> 163
          88 -> 133
          89 -> 171
          90 -> 217
          91 -> 81
          92 -> 160
          93 -> 13
          94 -> 253
          95 -> 80
          96 -> 110
          97 -> 40
          98 -> 121
          99 -> 90
          100 -> 5
          101 -> 153
          102 -> 138
          103 -> 44
          104 -> 178
          105 -> 98
          106 -> 232
          107 -> 89
          108 -> 182
          109 -> 146
          110 -> 43
          111 -> 165
          112 -> 49
          113 -> 156
          114 -> 228
          115 -> 173
          116 -> 64
          117 -> 45
          118 -> 91
          119 -> 61
          120 -> 180
          121 -> 112
          122 -> 18
          123 -> 135
          124 -> 206
          125 -> 179
          126 -> 186
          127 -> 51
          128 -> 21
          129 -> 174
          130 -> 30
          131 -> 60
          132 -> 158
          133 -> 100
          134 -> 8
          135 -> 185
          136 -> 101
          137 -> 137
          138 -> 106
          139 -> 166
          140 -> 70
          141 -> 93
          142 -> 151
          143 -> 27
          144 -> 59
          145 -> 211
          146 -> 23
          147 -> 249
          148 -> 119
          149 -> 122
          150 -> 200
          151 -> 36
          152 -> 240
          153 -> 198
          154 -> 248
          155 -> 191
          156 -> 255
          157 -> 22
          158 -> 108
          159 -> 159
          160 -> 7
          161 -> 205
          162 -> 126
          163 -> 19
          164 -> 28
          165 -> 247
          166 -> 162
          167 -> 176
          168 -> 78
          169 -> 42
          170 -> 141
          171 -> 58
          172 -> 75
          173 -> 117
          174 -> 167
          175 -> 142
          176 -> 161
          177 -> 88
          178 -> 129
          179 -> 57
          180 -> 29
          181 -> 155
          182 -> 25
          183 -> 20
          184 -> 4
          185 -> 85
          186 -> 118
          187 -> 144
          188 -> 55
          189 -> 95
          190 -> 250
          191 -> 54
          192 -> 105
          193 -> 157
          194 -> 210
          195 -> 197
          196 -> 143
          197 -> 82
          198 -> 62
          199 -> 69
          200 -> 97
          201 -> 94
          202 -> 72
          203 -> 189
          204 -> 177
          205 -> 233
          206 -> 35
          207 -> 39
          208 -> 86
          209 -> 147
          210 -> 214
          211 -> 41
          212 -> 150
          213 -> 202
          214 -> 0
          215 -> 3
          216 -> 77
          217 -> 26
          218 -> 234
          219 -> 235
          220 -> 239
          221 -> 207
          222 -> 241
          223 -> 145
          224 -> 116
          225 -> 203
          226 -> 1
          227 -> 149
          228 -> 219
          229 -> 130
          230 -> 184
          231 -> 53
          232 -> 79
          233 -> 11
          234 -> 215
          235 -> 128
          236 -> 238
          237 -> 50
          238 -> 127
          239 -> 52
          240 -> 245
          241 -> 84
          242 -> 195
          243 -> 87
          244 -> 114
          245 -> 183
          246 -> 65
          247 -> 124
          248 -> 31
          249 -> 120
          250 -> 221
          251 -> 193
          252 -> 47
          253 -> 38
          254 -> 71
          else -> 223
        }
        // The low byte of seed xor key minus the selector gives the key for even positions, and
        // the next byte minus the selector gives the key for odd positions, each wrapped into
        // 0..255. For example, mixed 0x1234 with selector 64 gives evenKey 52 - 64 = -12, which
        // wraps to 244, and oddKey 18 - 64 = -46, which wraps to 210.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - selector
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - selector
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each character, that parity's key rotates right by 3 within 8 bits and mixes
            // in the decoded character, so each output depends on the earlier characters of the
            // same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Caching the interned result means later calls with the same slot return at once without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
