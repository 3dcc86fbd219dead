// Stand-in for the rd framework's com.jetbrains.rd.util.Maybe.
package com.jetbrains.rd.util

/** A value that may be absent; unlike a nullable it can hold `null` as a present value. */
sealed class Maybe<out T> {
  object None : Maybe<Nothing>() {
    override fun toString(): String = "None"
  }

  class Just<out T>(val value: T) : Maybe<T>() {
    override fun equals(other: Any?): Boolean = other is Just<*> && other.value == value
    override fun hashCode(): Int = value?.hashCode() ?: 0
    override fun toString(): String = "Just($value)"
  }

  val asNullable: T? get() = (this as? Just<T>)?.value
}
