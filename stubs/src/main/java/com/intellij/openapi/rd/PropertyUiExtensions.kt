// Stand-in for the platform's rd property helpers for the UI (com.intellij.openapi.rd.mapIntoUiProperty).
package com.intellij.openapi.rd

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A property holding [transform] of this one's value, kept up to date while [lifetime] lives. */
fun <T, R> IPropertyView<T>.mapIntoUiProperty(lifetime: Lifetime, transform: (T) -> R): IPropertyView<R> {
  val result = Property(transform(value))
  change.advise(lifetime) { result.set(transform(it)) }
  return result
}
