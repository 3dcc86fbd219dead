/*
 * Lets the embedded Chromium browser load a URL through a Java URLConnection: CEF calls
 * processRequest first, then getResponseHeaders, then readResponse repeatedly until it returns
 * false, and may call cancel at any time. All four calls share the single connection field, so one
 * handler instance serves one request. The companion object holds the log message text and
 * recovers it on demand through decodeString, caching each result by slot.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class BackendDefaultCefResourceHandler : CefResourceHandler {
  /**
   * Assigned in processRequest; getResponseHeaders and readResponse assume it is already set,
   * while cancel checks isInitialized first.
   */
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      connection = URL(request.url).openConnection()

      // The map has one value per header name, so a repeated request header reaches the connection
      // only once.
      val headers = HashMap<String, String>()
      request.getHeaderMap(headers)
      for ((name, value) in headers) {
        connection.setRequestProperty(name, value)
      }

      (connection as? HttpURLConnection)?.let {
        // Redirects are not followed here, so a 3xx status and its Location header are passed on
        // to the browser as they are.
        it.instanceFollowRedirects = false
        it.requestMethod = request.method

        // A body is written only when the post data yields bytes; doOutput must be true before
        // outputStream is requested.
        val bytes = request.postData.asByteArray()
        if (bytes != null) {
          it.doOutput = true
          it.outputStream.buffered().use { out -> out.write(bytes) }
        }
      }
    }
    catch (e: IOException) {
      LOG.debug(decodeString(370148589, -370175640, 35991455766413L.toInt()) + request.url, e)
      // Returning false without calling Continue tells CEF that this handler did not take the
      // request.
      return false
    }

    // Signals that response headers can now be read, which leads CEF to call getResponseHeaders.
    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {

    // The null key that holds the HTTP status line is skipped; repeated values are joined with ",
    // " and replace any existing header of that name.
    connection.headerFields.forEach { (name, values) ->
      name?.let {
        response.setHeaderByName(name, values.joinToString(), true)
      }
    }

    // An HTTP connection gives its response code, or -1 if reading it fails; any other connection
    // type reports 200.
    response.status = (connection as? HttpURLConnection)?.let {
      try {
        it.responseCode
      }
      catch (e: IOException) {
        LOG.debug(decodeString(153314195, -153305331, 82729506763006L.toInt()), e)
        -1
      }
    } ?: 200

    // Drops media-type parameters, e.g. "text/html; charset=utf-8" becomes "text/html"; with no
    // content type this is null.
    response.mimeType = connection.contentType?.takeWhile { it != ';' }
    // contentLength is -1 when the length is unknown, and that value is passed to CEF unchanged.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val read = try {
      connection.getInputStream().read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decodeString(-777473646, 777468553, 56565496750820L.toInt()), e)
      -1
    }
    // Only a positive count continues the response; 0, end of stream (-1) or an I/O error (-1) all
    // return false and end it.
    if (read > 0) {
      bytesRead.set(read)
      return true
    }
    return false
  }

  override fun cancel() {
    if (::connection.isInitialized) {
      try {
        // Close errors are ignored because the request is being abandoned anyway.
        connection.getInputStream().close()
      }
      catch (e: IOException) { }
    }
  }

  companion object {
    /**
     * Both arrays have the same 17 slots; decodedStrings fills lazily as decodeString is called.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Builds the table of encoded strings from two packed blocks of length-prefixed chunks
    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      // Starts at -1 because each pass increments position before reading, which also steps over
      // the length char that comes before every later chunk.
      var position = -1
      var chunkKey = 100
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each char is XORed with chunkKey combined with a mask that repeats every 7 positions.
          chars[index] = (chars[index].code xor (chunkKey xor charMask(index % 7))).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // The char after a chunk gives the length of the next chunk.
          chunkLength = data[position].code
        }
        else if (!lastBlock) {
          data = ""
          dataLength = data.length
          chunkLength = 8
          position = -1
          chunkKey = 49
          lastBlock = true
        }
        else {
          break
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    private fun charMask(index: Int): Int = when (index) {
      0 -> 39
      1 -> 51
      2 -> 87
      3 -> 71
      4 -> 74
      5 -> 111
      else -> 61
    }

    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must index one of the 17 slots.
      val slot = (selector xor key xor 0xffff9366L.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded char, masked to a byte, picks an offset that is taken from both
        // starting keys; a negative result wraps into 0..255, e.g. 10 - 30 = -20 becomes 236.
        val offset = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char, e.g. key 1 becomes
            // 32 xor char; even and odd positions keep separate key chains.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same slot return this cached string without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Only called with a value masked to 0..255, so the else branch serves the single remaining
     * input, 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 243; 1 -> 78; 2 -> 137; 3 -> 140; 4 -> 148; 5 -> 240; 6 -> 105; 7 -> 126
      8 -> 202; 9 -> 123; 10 -> 80; 11 -> 23; 12 -> 85; 13 -> 220; 14 -> 48; 15 -> 201
      16 -> 65; 17 -> 234; 18 -> 94; 19 -> 109; 20 -> 106; 21 -> 246; 22 -> 120; 23 -> 96
      24 -> 235; 25 -> 71; 26 -> 164; 27 -> 47; 28 -> 168; 29 -> 121; 30 -> 18; 31 -> 55
      32 -> 22; 33 -> 99; 34 -> 61; 35 -> 69; 36 -> 29; 37 -> 191; 38 -> 144; 39 -> 223
      40 -> 214; 41 -> 242; 42 -> 196; 43 -> 146; 44 -> 231; 45 -> 237; 46 -> 33; 47 -> 20
      48 -> 87; 49 -> 81; 50 -> 104; 51 -> 194; 52 -> 70; 53 -> 134; 54 -> 93; 55 -> 39
      56 -> 252; 57 -> 129; 58 -> 72; 59 -> 12; 60 -> 114; 61 -> 124; 62 -> 169; 63 -> 142
      64 -> 159; 65 -> 211; 66 -> 254; 67 -> 207; 68 -> 98; 69 -> 167; 70 -> 34; 71 -> 219
      72 -> 7; 73 -> 138; 74 -> 31; 75 -> 232; 76 -> 217; 77 -> 198; 78 -> 77; 79 -> 24
      80 -> 32; 81 -> 184; 82 -> 166; 83 -> 160; 84 -> 117; 85 -> 86; 86 -> 195; 87 -> 226
      88 -> 127; 89 -> 149; 90 -> 1; 91 -> 40; 92 -> 8; 93 -> 45; 94 -> 41; 95 -> 212
      96 -> 26; 97 -> 38; 98 -> 74; 99 -> 189; 100 -> 6; 101 -> 97; 102 -> 49; 103 -> 199
      104 -> 248; 105 -> 161; 106 -> 182; 107 -> 176; 108 -> 205; 109 -> 162; 110 -> 73; 111 -> 178
      112 -> 136; 113 -> 228; 114 -> 50; 115 -> 83; 116 -> 203; 117 -> 92; 118 -> 158; 119 -> 132
      120 -> 128; 121 -> 108; 122 -> 14; 123 -> 2; 124 -> 177; 125 -> 249; 126 -> 213; 127 -> 152
      128 -> 153; 129 -> 79; 130 -> 187; 131 -> 233; 132 -> 75; 133 -> 141; 134 -> 17; 135 -> 151
      136 -> 103; 137 -> 15; 138 -> 175; 139 -> 112; 140 -> 238; 141 -> 179; 142 -> 215; 143 -> 197
      144 -> 208; 145 -> 5; 146 -> 224; 147 -> 119; 148 -> 51; 149 -> 102; 150 -> 89; 151 -> 193
      152 -> 36; 153 -> 173; 154 -> 147; 155 -> 3; 156 -> 188; 157 -> 43; 158 -> 200; 159 -> 113
      160 -> 68; 161 -> 110; 162 -> 216; 163 -> 155; 164 -> 27; 165 -> 9; 166 -> 4; 167 -> 28
      168 -> 63; 169 -> 206; 170 -> 67; 171 -> 88; 172 -> 56; 173 -> 57; 174 -> 192; 175 -> 62
      176 -> 186; 177 -> 227; 178 -> 52; 179 -> 46; 180 -> 59; 181 -> 165; 182 -> 100; 183 -> 118
      184 -> 185; 185 -> 225; 186 -> 218; 187 -> 229; 188 -> 156; 189 -> 181; 190 -> 150; 191 -> 170
      192 -> 145; 193 -> 84; 194 -> 209; 195 -> 13; 196 -> 183; 197 -> 82; 198 -> 53; 199 -> 171
      200 -> 58; 201 -> 154; 202 -> 101; 203 -> 125; 204 -> 236; 205 -> 204; 206 -> 222; 207 -> 37
      208 -> 11; 209 -> 44; 210 -> 180; 211 -> 90; 212 -> 143; 213 -> 60; 214 -> 111; 215 -> 244
      216 -> 221; 217 -> 255; 218 -> 42; 219 -> 76; 220 -> 139; 221 -> 116; 222 -> 157; 223 -> 35
      224 -> 21; 225 -> 122; 226 -> 130; 227 -> 66; 228 -> 135; 229 -> 0; 230 -> 10; 231 -> 174
      232 -> 25; 233 -> 131; 234 -> 210; 235 -> 247; 236 -> 230; 237 -> 91; 238 -> 190; 239 -> 115
      240 -> 19; 241 -> 239; 242 -> 16; 243 -> 54; 244 -> 253; 245 -> 133; 246 -> 64; 247 -> 95
      248 -> 251; 249 -> 241; 250 -> 30; 251 -> 107; 252 -> 172; 253 -> 245; 254 -> 250
      else -> 163
    }
  }
}
