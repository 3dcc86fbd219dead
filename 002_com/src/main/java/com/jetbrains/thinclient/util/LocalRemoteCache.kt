/*
 * A two-tier ManagedCache that reads from a typed local cache first and falls back to a byte-array
 * remote cache, converting keys and values with the two DataExternalizers. Puts and removes go to
 * the local cache, then to the remote one. On construction, a coroutine copies remote entries into
 * the local cache where their keys are missing, so reads can fall through to the remote cache
 * until that copy has caught up. entries() lists only the local contents.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V : Any>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

  init {
    // copy remote entries that are missing locally into the local cache
    coroutineScope.launch {
      remoteCache.entries().collect { (keyBytes, valueBytes) ->
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)

        // Existing local values win, so a remote entry never overwrites one.
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun get(key: K): V? {
    // return from local if present
    localCache.get(key)?.let { return it }

    // fall back to the remote cache
    return remoteCache.get(toBytes(key))?.let(::valueFromBytes)
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(key: K): ByteArray {
    return getBytes(key, keySerializer)
  }

  fun keyFromBytes(bytes: ByteArray): K {
    val dataInput = DataInputStream(ByteArrayInputStream(bytes))
    return keySerializer.read(dataInput)
  }

  fun valueFromBytes(bytes: ByteArray): V {
    val dataInput = DataInputStream(ByteArrayInputStream(bytes))
    return valueSerializer.read(dataInput)
  }

  private fun valueToBytes(value: V): ByteArray {
    return getBytes(value, valueSerializer)
  }

  /**
   * Both keys and values are encoded through this one method, so the remote bytes are the same
   * format that keyFromBytes and valueFromBytes read back.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val stream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(stream), data)
    return stream.toByteArray()
  }
}
