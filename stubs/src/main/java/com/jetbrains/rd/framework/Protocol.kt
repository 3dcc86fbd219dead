// Stand-in for the rd framework's com.jetbrains.rd.framework.Protocol.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/** An in-process protocol: holds its scheduler and lifetime and the model extensions created on it. */
open class Protocol(
  override val name: String,
  override val scheduler: IScheduler,
  override val lifetime: Lifetime,
) : IProtocol {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()

  init {
    lifetime.onTermination { extensions.clear() }
  }

  override fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return extensions.computeIfAbsent(clazz) { create() } as T
  }

  override fun toString(): String = "Protocol($name)"
}
