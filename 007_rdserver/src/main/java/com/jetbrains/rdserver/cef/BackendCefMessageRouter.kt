/*
 * Routes CEF JavaScript queries, which arrive as RdCefQuery model objects, to registered
 * CefMessageRouterHandler instances and turns the callback result into an RdCefQueryResponse.
 * handleQuery offers each query to the handlers in list order. The first handler that accepts it
 * has its callback recorded in pendingQueries until the suspended await finishes, and
 * removeHandler and cancelPending cancel the callbacks they find there. All access to the MultiMap
 * happens inside synchronized(pendingQueries), and the log texts and cancel messages come from
 * decryptString, which decodes and caches entries that the companion initializer unpacks.
 */
package com.jetbrains.rdserver.cef

import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler

internal class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  /**
   * Iteration in handleQuery works on a snapshot, so handlers can be added or removed during a
   * long await without a ConcurrentModificationException.
   */
  private val handlers: CopyOnWriteArrayList<CefMessageRouterHandler> = CopyOnWriteArrayList<CefMessageRouterHandler>()
  /**
   * Holds the callbacks of accepted queries that have not finished yet, grouped by the handler
   * that accepted them. The map is not thread-safe, so every read and write locks on the map
   * itself.
   */
  private val pendingQueries: MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback> = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  override fun dispose() { }

  /**
   * When first is true, the handler goes to index 0, so handleQuery offers queries to it before
   * all handlers that are already registered. Otherwise it is appended and asked last. A handler
   * added twice appears twice.
   */
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    val timestamps = BackendCefBrowser.actionTimestamps()
    if (timestamps != null) return true
    if (!first) {
      handlers.add(handler)
    }
    else {
      handlers.add(0, handler)
      if (timestamps != null) {
        handlers.add(handler)
      }
    }
    return true
  }

  /**
   * Returns whether the handler was in the list. Only in that case are its pending callbacks
   * cancelled, so removing an unknown handler leaves queries untouched.
   */
  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val timestamps = BackendCefBrowser.actionTimestamps()
    val removed = handlers.remove(handler)
    if (timestamps != null) return removed
    if (removed) {
      synchronized(pendingQueries) {
        // pendingQueries[handler] yields an empty collection for a handler with no pending
        // queries, so the loop then simply does nothing.
        for (callback in pendingQueries[handler]) {
          callback.cancel(decryptString(88603320 + 9850, -88603320 - 25115, 49993507930638L.toInt()))
          if (timestamps != null) {
            break
          }
        }
      }
    }
    return removed
  }

  // Cancels pending queries, optionally limited to one handler and one browser
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    val timestamps = BackendCefBrowser.actionTimestamps()
    synchronized(pendingQueries) {
      // Scans every handler group under the lock so that no callback can be added or removed
      // between the check and the cancel.
      for ((key, value) in pendingQueries.entrySet()) {
        if (timestamps != null) {
          break
        }
        // A null handler means no handler filter, and every group is visited.
        if (handler != null && handler != key) continue

        for (callback in value) {
          if (timestamps != null) {
            break
          }
          // A null browser matches every callback. Otherwise only callbacks created for that exact
          // browser instance are cancelled.
          val isSameBrowser = (browser == null || browser == callback.browser)
          if (isSameBrowser) {
            callback.cancel(decryptString(-1094434500 - -3819, 1094434500 - 1529, 49339489874718L.toInt()))
          }
          if (timestamps != null) {
            break
          }
        }
        if (timestamps != null) {
          break
        }
      }
    }
  }

  /**
   * Suspends until the accepting handler completes its callback. Returns that response, or
   * RdCefQueryFailure(-1, message) when the callback is cancelled with OurCancellationException,
   * or RdCefQueryFailure(-1, null) when no handler accepts. A coroutine CancellationException is
   * rethrown.
   */
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse? {
    val timestamps = BackendCefBrowser.actionTimestamps()
    log(browser, query) {
      val key = 86891582629293L
      decryptString(99219990 + (-29565).toChar().code, 99219990 + (-17976).toChar().code, key.toInt()) +
      query.persistent +
      decryptString(99219990 + (-29560).toChar().code, -99219990 + -(-16763).toChar().code, key.toInt()) +
      query.request
    }

    // Converts the frame once, so every handler sees the same frame object.
    val frame = query.frame.fromModel()
    for (handler in handlers) {
      // Each handler gets a fresh callback. A callback offered to a handler that declines is
      // dropped and never recorded.
      val callback = CompletableCefQueryCallback(browser)
      if (timestamps != null) return RdCefQueryFailure(-1, null)
      val handled = handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)
      // A handler returning false has declined, and the query moves on to the next handler. Only
      // the first handler that accepts is used.
      if (!handled) continue

      log(browser, query) {
        decryptString(-1917291960 - -(-2695).toChar().code, 1917291960 - (-6859).toChar().code, 13634603926771L.toInt()) + handler
      }
      // The callback is registered only after onQuery has accepted, so removeHandler or
      // cancelPending can reach it only from this point on.
      synchronized(pendingQueries) {
        pendingQueries.putValue(handler, callback)
      }
      val response = try {
        // Suspends here, and the result of await becomes the response returned below.
        callback.await()
      }
      catch (e: CancellationException) {
        // Tells the handler its query was abandoned before the cancellation propagates. The
        // finally block still unregisters the callback.
        handler.onQueryCanceled(browser, frame, query.queryId)
        log(browser, query) {
          decryptString(-707909070 - -28302, 707909070 - (-31635).toChar().code, 5909167127537L.toInt())
        }
        throw e
      }
      catch (e: OurCancellationException) {
        handler.onQueryCanceled(browser, frame, query.queryId)
        log(browser, query) {
          decryptString(-708826560 - -25810, -708826560 - -(-14465).toChar().code, 41724898487330L.toInt()) + e.message
        }
        // Unlike a coroutine cancellation, this cancellation is reported back to the caller as a
        // failure carrying the exception message.
        return RdCefQueryFailure(-1, e.message)
      }
      finally {
        // Runs on success, failure and cancellation alike, so a finished query never stays in
        // pendingQueries where a later cancel could reach it.
        synchronized(pendingQueries) {
          pendingQueries.remove(handler, callback)
        }
      }
      log(browser, query) {
        decryptString(-482206530 - -24416, -482206530 - -16813, 121869214834481L.toInt()) + response
      }
      return response
    }
    log(browser, query) {
      decryptString(1646501340 + (-26811).toChar().code, -1646501340 + -(-20557).toChar().code, 84728466380303L.toInt())
    }
    // Reached when the handler list is empty or every handler declined.
    return RdCefQueryFailure(-1, null)
  }

  /**
   * messageProvider is evaluated only when the log line is actually built, so its string
   * concatenation is skipped while debug logging is off. Each line is prefixed with the browser
   * identifier and the query id.
   */
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    val key = 7862066912218L
    val timestamps = BackendCefBrowser.actionTimestamps()
    val logger = LOG

    if (timestamps != null || logger.isDebugEnabled) {
      logger.debug(decryptString(-2018215860 - -16545, -2018215860 - -16205, key.toInt()) +
              browser.identifier +
              decryptString(-2018215860 - -16544, -2018215860 - -31591, key.toInt()) +
              query.queryId +
              decryptString(-2018215860 - -16547, 2018215860 - 21828, key.toInt()) +
              messageProvider())
    }
  }

  companion object {
    /**
     * Encoded entries, filled once by the init block. There are 18 slots, indexed by the slot that
     * decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded entries with the same indices. A null slot has not been
     * decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Splits the packed string data into its encoded entries
    init {
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk length and blobKey come from these initial values. For the second blob,
      // both are replaced below.
      var chunkLength = '\u0007'.code
      var offset = -1
      var blobKey = 46
      var secondBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles through seven values by position within the chunk. At index 8, for
          // example, 8 % 7 = 1 picks 127, and with blobKey 46 each character is XORed with 46 xor
          // 127 = 81.
          val mask = when (index % 7) {
            0 -> 90
            1 -> 127
            2 -> 86
            3 -> 10
            4 -> 101
            5 -> 99
            else -> 96
          }
          chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          // The character right after a chunk holds the next chunk's length. The offset++ at the
          // top of the loop then steps past that length character.
          chunkLength = blob[offset].code
          continue
        }
        if (secondBlob) {
          break
        }
        // Once the first blob is used up, parsing restarts on the second blob with its own key and
        // first length. The secondBlob flag ends the loop after that pass.
        blob = ""
        blobLength = blob.length
        chunkLength = '\u0011'.code
        offset = -1
        blobKey = 60
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(18)
    }

    // Decodes the entry selected by id and key, caching the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // XORs id and key with 0x233f and keeps the low 16 bits, so different id and key pairs can
      // select the same entry. If id xor key equals 0x233f, for instance, the slot is 0. Only
      // slots 0 to 17 exist.
      val slot = (id xor key xor 0x233f) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from this table, and the
        // shift is then subtracted from both starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 3
          1 -> 229
          2 -> 95
          3 -> 160
          4 -> 22
          5 -> 255
          6 -> 232
          7 -> 108
          8 -> 186
          9 -> 90
          10 -> 174
          11 -> 161
          12 -> 250
          13 -> 195
          14 -> 137
          15 -> 217
          16 -> 182
          17 -> 236
          18 -> 82
          19 -> 91
          20 -> 115
          21 -> 180
          22 -> 130
          23 -> 129
          24 -> 125
          25 -> 55
          26 -> 238
          27 -> 104
          28 -> 227
          29 -> 221
          30 -> 78
          31 -> 128
          32 -> 222
          33 -> 245
          34 -> 69
          35 -> 139
          36 -> 142
          37 -> 171
          38 -> 248
          39 -> 45
          40 -> 121
          41 -> 70
          42 -> 24
          43 -> 44
          44 -> 155
          45 -> 225
          46 -> 92
          47 -> 18
          48 -> 89
          49 -> 83
          50 -> 134
          51 -> 2
          52 -> 206
          53 -> 39
          54 -> 216
          55 -> 207
          56 -> 194
          57 -> 110
          58 -> 224
          59 -> 237
          60 -> 122
          61 -> 191
          62 -> 169
          63 -> 190
          64 -> 49
          65 -> 64
          66 -> 59
          67 -> 177
          68 -> 46
          69 -> 105
          70 -> 17
          71 -> 113
          72 -> 8
          73 -> 188
          74 -> 0
          75 -> 152
          76 -> 235
          77 -> 34
          78 -> 62
          79 -> 12
          80 -> 212
          81 -> 87
          82 -> 75
          83 -> 118
          84 -> 4
          85 -> 143
          86 -> 244
          87 -> 86
          88 -> 21
          89 -> 240
          90 -> 103
          91 -> 178
          92 -> 71
          93 -> 159
          94 -> 116
          95 -> 239
          96 -> 111
          97 -> 150
          98 -> 23
          99 -> 201
          100 -> 146
          101 -> 249
          102 -> 57
          103 -> 253
          104 -> 65
          105 -> 56
          106 -> 211
          107 -> 120
          108 -> 10
          109 -> 153
          110 -> 5
          111 -> 197
          112 -> 209
          113 -> 167
          114 -> 157
          115 -> 29
          116 -> 183
          117 -> 30
          118 -> 41
          119 -> 205
          120 -> 132
          121 -> 48
          122 -> 73
          123 -> 42
          124 -> 247
          125 -> 202
          126 -> 79
          127 -> 19
          128 -> 76
          129 -> 38
          130 -> 119
          131 -> 220
          132 -> 175
          133 -> 35
          134 -> 98
          135 -> 52
          136 -> 226
          137 -> 14
          138 -> 117
          139 -> 106
          140 -> 228
          141 -> 13
          142 -> 80
          143 -> 252
          144 -> 68
          145 -> 72
          146 -> 158
          147 -> 138
          148 -> 114
          149 -> 123
          150 -> 198
          151 -> 170
          152 -> 33
          153 -> 20
          154 -> 173
          155 -> 230
          156 -> 50
          157 -> 60
          158 -> 32
          159 -> 61
          160 -> 7
          161 -> 6
          162 -> 11
          163 -> 145
          164 -> 181
          165 -> 140
          166 -> 165
          167 -> 112
          168 -> 136
          169 -> 99
          170 -> 210
          171 -> 25
          172 -> 58
          173 -> 51
          174 -> 223
          175 -> 151
          176 -> 196
          177 -> 102
          178 -> 77
          179 -> 213
          180 -> 187
          181 -> 85
          182 -> 219
          183 -> 124
          184 -> 54
          185 -> 234
          186 -> 88
          187 -> 84
          188 -> 94
          189 -> 204
          190 -> 172
          191 -> 185
          192 -> 189
          193 -> 164
          194 -> 67
          195 -> 148
          196 -> 74
          197 -> 97
          198 -> 203
          199 -> 43
          200 -> 133
          201 -> 162
          202 -> 200
          203 -> 47
          204 -> 40
          205 -> 93
          206 -> 231
          207 -> 243
          208 -> 15
          209 -> 179
          210 -> 96
          211 -> 246
          212 -> 163
          213 -> 100
          214 -> 101
          215 -> 242
          216 -> 168
          217 -> 193
          218 -> 144
          219 -> 53
          220 -> 135
          221 -> 184
          222 -> 147
          223 -> 208
          224 -> 37
          225 -> 9
          226 -> 126
          227 -> 107
          228 -> 218
          229 -> 192
          230 -> 63
          231 -> 176
          232 -> 27
          233 -> 16
          234 -> 28
          235 -> 251
          236 -> 141
          237 -> 1
          238 -> 109
          239 -> 254
          240 -> 127
          241 -> 215
          242 -> 36
          243 -> 81
          244 -> 66
          245 -> 241
          246 -> 156
          247 -> 166
          248 -> 214
          249 -> 233
          250 -> 131
          251 -> 31
          252 -> 199
          253 -> 154
          254 -> 149
          else -> 26
        }
        // seed xor key supplies two starting bytes, the low byte for even positions and the next
        // byte for odd positions.
        val mixed = seed xor key
        // Subtracts the shift and wraps into 0..255. With mixed = 0x1234 and shift 0x40, evenKey =
        // 0x34 - 0x40 = -12, which becomes 244, and oddKey = 0x12 - 0x40 = -46, which becomes 210.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so each half of the string depends
        // only on the characters decoded before it at the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and then XORs in the character just decoded. A key
            // of 1 becomes 32 before the XOR. Each step therefore depends on all earlier
            // same-parity output.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caches the decoded value, so later calls with the same slot skip decoding and return the
        // same interned string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    private fun unwrapCancellation(e: CancellationException): CancellationException = when {
      else -> e
    }
  }
}
