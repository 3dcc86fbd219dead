/*
 * Wraps a project-scoped remote managed cache behind the ManagedCache interface, with byte-array
 * keys and values. Construction starts one asynchronous call that creates the remote cache and
 * yields its existing entries. entries() awaits that call, while put, get and remove first wait
 * for it to finish and then forward to the remote API under the same cache id. A companion object
 * builds a string table once and decodes entries lazily; one entry supplies the cache-name suffix.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {

  /**
   * The id pairs the caller's name, extended with a suffix from the companion's string table, with
   * the project's id, so the id differs between projects even for the same name.
   */
  private val cacheId: CacheId = CacheId(
    cacheName + decryptString(-161518948, 161543684, 161514643),
    project.projectId(),
  )

  /**
   * Creation starts at construction time in the caller's scope, not on first use; the deferred is
   * kept, so the remote creation call runs once per instance.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> =
    coroutineScope.async {
      RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    // await returns the flow from the creation call, or rethrows its failure to the caller.
    return remoteContentDeferred.await()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    // Waiting first keeps writes from reaching the remote API before creation for this id has
    // finished.
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal is sent as a put of a null value for the key.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  /**
   * Suspends until creation finishes, whether it succeeded or failed; the flow itself is not
   * needed here, so join is used rather than await.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  private companion object {
    /**
     * encryptedStrings holds the six slots filled in init; decryptedStrings starts all null with
     * the same length and caches decoded results by the same index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the encoded string table: two blobs of length-prefixed segments, each XOR-masked.
    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first segment's length is fixed here; after each segment, the char that follows it
      // gives the next segment's length.
      var segmentLength = 9
      var position = -1
      var seed = 86
      var secondBlob = false
      while (true) {
        // position starts at -1 so this step lands on 0 for the first segment; on later passes it
        // steps past the length char.
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles with period 7 over a segment's chars and is combined with the blob's
          // seed, so the same char value decodes differently by position.
          val mask = when (j % 7) {
            0 -> 15
            1 -> 67
            2 -> 34
            3 -> 58
            4 -> 12
            5 -> 111
            else -> 104
          }
          chars[j] = (chars[j].code xor (seed xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        // Once a blob is exhausted, the loop stops if it was the second one; otherwise it resets
        // every cursor and parses the second blob with first length 47 and seed 12.
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        segmentLength = 47
        position = -1
        seed = 12
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(6)
    }

    /**
     * Fixed byte lookup for inputs 0 to 254; any other value, including 255, yields 70. Its only
     * caller passes the low byte of the first stored char.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 36; 1 -> 43; 2 -> 207; 3 -> 245; 4 -> 237; 5 -> 138; 6 -> 141; 7 -> 232
      8 -> 72; 9 -> 30; 10 -> 188; 11 -> 35; 12 -> 98; 13 -> 103; 14 -> 145; 15 -> 133
      16 -> 192; 17 -> 171; 18 -> 34; 19 -> 32; 20 -> 243; 21 -> 127; 22 -> 180; 23 -> 0
      24 -> 80; 25 -> 83; 26 -> 3; 27 -> 47; 28 -> 239; 29 -> 240; 30 -> 22; 31 -> 28
      32 -> 129; 33 -> 212; 34 -> 132; 35 -> 117; 36 -> 101; 37 -> 84; 38 -> 214; 39 -> 209
      40 -> 31; 41 -> 148; 42 -> 58; 43 -> 25; 44 -> 116; 45 -> 107; 46 -> 99; 47 -> 164
      48 -> 142; 49 -> 206; 50 -> 172; 51 -> 169; 52 -> 105; 53 -> 51; 54 -> 246; 55 -> 38
      56 -> 250; 57 -> 81; 58 -> 113; 59 -> 20; 60 -> 118; 61 -> 65; 62 -> 96; 63 -> 152
      64 -> 49; 65 -> 56; 66 -> 90; 67 -> 108; 68 -> 255; 69 -> 44; 70 -> 252; 71 -> 76
      72 -> 88; 73 -> 228; 74 -> 5; 75 -> 75; 76 -> 254; 77 -> 60; 78 -> 139; 79 -> 1
      80 -> 226; 81 -> 15; 82 -> 194; 83 -> 238; 84 -> 165; 85 -> 59; 86 -> 50; 87 -> 200
      88 -> 24; 89 -> 249; 90 -> 253; 91 -> 120; 92 -> 170; 93 -> 33; 94 -> 68; 95 -> 251
      96 -> 106; 97 -> 23; 98 -> 213; 99 -> 46; 100 -> 63; 101 -> 62; 102 -> 74; 103 -> 235
      104 -> 7; 105 -> 201; 106 -> 150; 107 -> 181; 108 -> 184; 109 -> 115; 110 -> 92; 111 -> 112
      112 -> 128; 113 -> 122; 114 -> 91; 115 -> 126; 116 -> 234; 117 -> 204; 118 -> 48; 119 -> 175
      120 -> 196; 121 -> 244; 122 -> 2; 123 -> 16; 124 -> 114; 125 -> 21; 126 -> 17; 127 -> 179
      128 -> 26; 129 -> 85; 130 -> 248; 131 -> 42; 132 -> 224; 133 -> 220; 134 -> 29; 135 -> 39
      136 -> 231; 137 -> 211; 138 -> 156; 139 -> 210; 140 -> 54; 141 -> 100; 142 -> 104; 143 -> 167
      144 -> 125; 145 -> 225; 146 -> 130; 147 -> 67; 148 -> 64; 149 -> 153; 150 -> 163; 151 -> 14
      152 -> 241; 153 -> 13; 154 -> 11; 155 -> 137; 156 -> 71; 157 -> 8; 158 -> 182; 159 -> 219
      160 -> 173; 161 -> 12; 162 -> 131; 163 -> 9; 164 -> 155; 165 -> 222; 166 -> 41; 167 -> 140
      168 -> 205; 169 -> 242; 170 -> 97; 171 -> 233; 172 -> 93; 173 -> 124; 174 -> 183; 175 -> 216
      176 -> 166; 177 -> 146; 178 -> 66; 179 -> 73; 180 -> 227; 181 -> 215; 182 -> 82; 183 -> 161
      184 -> 147; 185 -> 102; 186 -> 123; 187 -> 78; 188 -> 208; 189 -> 160; 190 -> 134; 191 -> 217
      192 -> 111; 193 -> 191; 194 -> 149; 195 -> 45; 196 -> 168; 197 -> 52; 198 -> 202; 199 -> 119
      200 -> 247; 201 -> 230; 202 -> 77; 203 -> 40; 204 -> 55; 205 -> 186; 206 -> 135; 207 -> 193
      208 -> 37; 209 -> 158; 210 -> 159; 211 -> 6; 212 -> 151; 213 -> 176; 214 -> 136; 215 -> 144
      216 -> 69; 217 -> 190; 218 -> 109; 219 -> 157; 220 -> 229; 221 -> 154; 222 -> 87; 223 -> 199
      224 -> 121; 225 -> 178; 226 -> 89; 227 -> 162; 228 -> 174; 229 -> 236; 230 -> 177; 231 -> 86
      232 -> 187; 233 -> 203; 234 -> 218; 235 -> 185; 236 -> 221; 237 -> 95; 238 -> 19; 239 -> 10
      240 -> 61; 241 -> 4; 242 -> 189; 243 -> 79; 244 -> 110; 245 -> 143; 246 -> 195; 247 -> 57
      248 -> 53; 249 -> 27; 250 -> 94; 251 -> 223; 252 -> 197; 253 -> 18; 254 -> 198
      else -> 70
    }

    // Decodes an entry of the string table on first use and caches the result.
    fun decryptString(id: Int, seed: Int, key: Int): String {
      // The index is id xor key xor a constant, cut to 16 bits; it must fall within the six slots,
      // or the array access throws.
      val index = (id xor key xor 0xffffee0c.toInt()) and 0xffff
      // Each entry is decoded once; later calls return the cached interned instance.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // Even and odd positions get separate starting keys from the low and high bytes of seed xor
      // key, each reduced by the shift; a negative result wraps into 0..255. For example, a low
      // byte of 10 with a shift of 36 gives -26, then 230.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the char just decoded, so
          // each output depends on earlier ones in its parity lane. For example, key 16 and
          // decoded char 65 give (2 or 512) xor 65 = 579, masked to 67.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
