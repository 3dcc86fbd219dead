// Stand-in for the rd framework's com.jetbrains.rd.framework.IProtocol.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlin.reflect.KClass

/** A connection's model root: its scheduler, lifetime and the model extensions created on it. */
interface IProtocol : IRdDynamic {
  val name: String
  val scheduler: IScheduler
  val lifetime: Lifetime

  override val protocol: IProtocol get() = this

  /** The extension of type [clazz], created by [create] on first request. */
  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T

}

inline fun <reified T : Any> IProtocol.getOrCreateExtension(noinline create: () -> T): T =
  getOrCreateExtension(T::class, create)
