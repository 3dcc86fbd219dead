// Stand-in for the IDE platform's RemoteManagedCacheApi, the backend's caches reached from the frontend:
// here the backend's caches are held in memory, per cache id.
package com.intellij.platform.managed.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class RemoteManagedCacheApi {
  private val caches = ConcurrentHashMap<CacheId, ConcurrentHashMap<ByteBuffer, ByteArray>>()

  private fun cache(cacheId: CacheId) = caches.getOrPut(cacheId) { ConcurrentHashMap() }

  suspend fun createCacheAndProvideEntries(cacheId: CacheId, params: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> =
    cache(cacheId).entries.map { it.key.array() to it.value }.asFlow()

  suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?) {
    if (value == null) cache(cacheId).remove(ByteBuffer.wrap(key)) else cache(cacheId)[ByteBuffer.wrap(key)] = value
  }

  suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray? = cache(cacheId)[ByteBuffer.wrap(key)]

  companion object {
    private val instance = RemoteManagedCacheApi()

    @JvmStatic
    fun getInstance(): RemoteManagedCacheApi = instance
  }
}
