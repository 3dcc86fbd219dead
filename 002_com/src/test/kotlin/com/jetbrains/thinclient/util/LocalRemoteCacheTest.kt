/*
 * Checks a cache that joins a typed local store with a byte-keyed remote store. Remote entries are
 * copied into the local store, local entries win on reads, and writes and removals go to both
 * stores.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.DataInput
import java.io.DataOutput
import java.nio.ByteBuffer

class LocalRemoteCacheTest {
  /**
   * A plain map store whose LinkedHashMap keeps insertion order for entries().
   */
  private class MapCache<K, V> : ManagedCache<K, V> {
    val map = LinkedHashMap<K, V>()
    override suspend fun put(key: K, value: V) { map[key] = value }
    override suspend fun get(key: K): V? = map[key]
    override suspend fun remove(key: K) { map.remove(key) }
    override suspend fun entries(): Flow<Pair<K, V>> = map.entries.map { it.key to it.value }.asFlow()
  }

  private class BytesCache : ManagedCache<ByteArray, ByteArray> {
    /**
     * ByteBuffer keys compare by content, while ByteArray equality is identity, so lookups with a
     * freshly built array still find their entry.
     */
    val map = LinkedHashMap<ByteBuffer, ByteArray>()
    override suspend fun put(key: ByteArray, value: ByteArray) { map[ByteBuffer.wrap(key)] = value }
    override suspend fun get(key: ByteArray): ByteArray? = map[ByteBuffer.wrap(key)]
    override suspend fun remove(key: ByteArray) { map.remove(ByteBuffer.wrap(key)) }
    /**
     * array() returns the wrapped array itself, which is the same array put stored.
     */
    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = map.entries.map { it.key.array() to it.value }.asFlow()
  }

  private object StringExternalizer : DataExternalizer<String> {
    override fun save(out: DataOutput, value: String) = out.writeUTF(value)
    override fun read(input: DataInput): String = input.readUTF()
  }

  /**
   * Encodes the same way StringExternalizer.save does, as a two-byte length followed by modified
   * UTF-8, so remote bytes match what the cache writes.
   */
  private fun bytes(value: String) = java.io.ByteArrayOutputStream().also { java.io.DataOutputStream(it).writeUTF(value) }.toByteArray()

  @Test
  fun `remote entries fill the local cache and writes go to both`() = runBlocking {
    val local = MapCache<String, String>()
    val remote = BytesCache()
    remote.put(bytes("kept"), bytes("from backend"))
    remote.put(bytes("shadowed"), bytes("old"))
    local.put("shadowed", "local")

    // coroutineScope returns only once every coroutine launched in it has ended, so any loading
    // the cache starts in this scope is finished before the checks.
    coroutineScope {
      val cache = LocalRemoteCache(local, remote, StringExternalizer, StringExternalizer, this)
      cache.put("new", "value")
      cache
    }.let { cache ->
      assertEquals("from backend", local.map["kept"])
      // The key shadowed exists on both sides, and the local value must be returned.
      assertEquals("local", cache.get("shadowed"))
      assertArrayEquals(bytes("value"), remote.get(bytes("new")))

      cache.remove("new")
      assertNull(local.map["new"])
      assertNull(remote.get(bytes("new")))
    }
  }
}
