// Stand-in for the IDE platform's bridges between rd lifetimes and disposables.
@file:JvmName("LifetimeDisposablesKt")
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A disposable that is disposed when the lifetime ends. */
fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable {
  val disposable = Disposer.newDisposable(debugName)
  if (!onTerminationIfAlive { Disposer.dispose(disposable) }) Disposer.dispose(disposable)
  return disposable
}

/** A lifetime that ends when the disposable is disposed. */
fun Disposable.defineNestedLifetime(): LifetimeDefinition {
  val definition = LifetimeDefinition()
  Disposer.register(this) { definition.terminate() }
  return definition
}
