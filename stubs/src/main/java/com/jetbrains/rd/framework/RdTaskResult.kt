// Stand-in for the rd framework's com.jetbrains.rd.framework.RdTaskResult.
package com.jetbrains.rd.framework

import java.util.concurrent.CancellationException

/** The outcome of a call: a value, a cancellation or a failure. */
sealed class RdTaskResult<out T> {
  class Success<out T>(val value: T) : RdTaskResult<T>() {
    override fun toString(): String = "Success($value)"
  }

  class Cancelled<out T> : RdTaskResult<T>() {
    override fun toString(): String = "Cancelled"
  }

  class Fault(val reasonTypeFqn: String, val reasonMessage: String, val reasonAsText: String) : RdTaskResult<Nothing>() {
    constructor(error: Throwable) : this(error.javaClass.name, error.message ?: "", error.stackTraceToString())

    val error: Throwable get() = RuntimeException("$reasonTypeFqn: $reasonMessage")

    override fun toString(): String = "Fault($reasonTypeFqn: $reasonMessage)"
  }

  /** The value, or the cancellation/failure thrown. */
  fun unwrap(): T = when (this) {
    is Success -> value
    is Cancelled -> throw CancellationException("Task cancelled")
    is Fault -> throw error
  }
}
