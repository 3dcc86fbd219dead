// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IMutablePropertyBase.
package com.jetbrains.rd.util.reactive

interface IMutablePropertyBase<T> {
  fun set(value: T)
}
