// Stand-in for the IDE platform's Promise: a result that arrives later, with success and error handlers.
package org.jetbrains.concurrency

import java.util.function.Consumer

interface Promise<T> {
  fun onSuccess(handler: Consumer<in T>): Promise<T>

  fun onError(handler: Consumer<in Throwable>): Promise<T>
}
