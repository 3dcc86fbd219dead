// Stand-in for the rd framework's mapped property view (the result of com.jetbrains.rd.util.reactive.map).
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Shows [f] of the source value; fires only when the mapped value changes. */
internal class MappedPropertyView<T, R>(private val source: IPropertyView<T>, private val f: (T) -> R) : IPropertyView<R> {
  override val value: R get() = f(source.value)

  override val change: ISource<R> = object : ISource<R> {
    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) {
      var last = f(source.value)
      source.change.advise(lifetime) {
        val mapped = f(it)
        if (mapped != last) {
          last = mapped
          handler(mapped)
        }
      }
    }
  }
}
