// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.ISignal.
package com.jetbrains.rd.util.reactive

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}
