// Stand-in for the IDE platform's bridge between disposables and rd lifetimes.
@file:JvmName("DisposableLifetimesKt")
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A lifetime that ends when this disposable is disposed (or when it is terminated itself). */
fun Disposable.defineNestedLifetime(): LifetimeDefinition {
  val definition = LifetimeDefinition()
  if (Disposer.isDisposed(this)) {
    definition.terminate()
    return definition
  }
  val child = Disposable { definition.terminate() }
  Disposer.register(this, child)
  definition.onTermination { Disposer.dispose(child) }
  return definition
}

/** A disposable that is disposed when this lifetime ends. */
fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable {
  val disposable = Disposer.newDisposable(debugName)
  onTermination { Disposer.dispose(disposable) }
  return disposable
}
