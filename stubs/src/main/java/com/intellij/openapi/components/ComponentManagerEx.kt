// Stand-in for the IDE platform's ComponentManagerEx: asynchronous service access.
package com.intellij.openapi.components

import kotlinx.coroutines.CoroutineScope

interface ComponentManagerEx : ComponentManager {
  suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T = getService(keyClass)

  /** The scope of this container; cancelled when it is disposed. */
  fun getCoroutineScope(): CoroutineScope
}
