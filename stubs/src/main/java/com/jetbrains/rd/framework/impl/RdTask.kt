// Stand-in for the rd framework's com.jetbrains.rd.framework.impl.RdTask.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A task completed once, by [set], [setCancelled] or [setFault]; later completions are ignored. */
open class RdTask<T> : IRdTask<T> {
  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
    fun <T> cancelled(): RdTask<T> = RdTask<T>().also { it.setCancelled() }
  }

  private val resultProperty = Property<RdTaskResult<T>?>(null)

  override val result: IPropertyView<RdTaskResult<T>?> get() = resultProperty

  fun set(value: T): Boolean = complete(RdTaskResult.Success(value))
  fun setCancelled(): Boolean = complete(RdTaskResult.Cancelled())
  fun setFault(error: Throwable): Boolean = complete(RdTaskResult.Fault(error))

  fun complete(result: RdTaskResult<T>): Boolean {
    synchronized(this) {
      if (resultProperty.value != null) return false
      resultProperty.value = result
    }
    return true
  }

  val isCompleted: Boolean get() = resultProperty.value != null
}
