// Stand-in for the rd framework's com.jetbrains.rd.framework.IRdTask.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IPropertyView

/** A pending call; [result] turns non-null once, when the call completes. */
interface IRdTask<out T> {
  val result: IPropertyView<RdTaskResult<T>?>
}
