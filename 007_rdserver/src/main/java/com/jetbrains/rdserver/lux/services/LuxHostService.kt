package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Window
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The host side of the remote UI: the backend windows mirrored to clients (LUX), by id, and the client connection they are shown through. */
@Service
class LuxHostService {
  private val adapters = ConcurrentHashMap<Int, LuxComponentAdapter>()
  /**
   * Ids start at 1, because the counter is incremented before use.
   */
  private val nextId = AtomicInteger()

  /** Whether the welcome frame waits until a client connects. */
  @Volatile
  var isWelcomeFramePostponed: Boolean = false
    /**
     * Nothing here sets it back to false.
     */
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFramePostponed = true
  }

  /** The connection of the client that shows the mirrored windows, while one is open. */
  @Volatile
  var connection: LuxHostConnection? = null

  /** Registers [adapter] while [lifetime] lasts and returns its id. */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    // Ids are never reused within one service instance.
    val id = nextId.incrementAndGet()
    adapters[id] = adapter
    // Removes the entry only if it still holds this adapter.
    lifetime.onTermination { adapters.remove(id, adapter) }
    return id
  }

  fun getAdapter(id: Int): LuxComponentAdapter? = adapters[id]

  /**
   * A linear scan over all registered adapters.
   */
  fun getAdapter(window: Window): LuxComponentAdapter? = adapters.values.firstOrNull { it.window == window }

  /** Binds [adapter] to the open client connection, if there is one. */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    // Reads the volatile field once, so a concurrent change cannot swap connections between the
    // check and the bind.
    val connection = connection ?: return
    // Does nothing if the connection has already ended or the adapter is already bound.
    if (connection.lifetime.isAlive && !adapter.isBound) adapter.bindTo(connection)
  }

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService = ApplicationManager.getApplication().getService(LuxHostService::class.java)
  }
}
