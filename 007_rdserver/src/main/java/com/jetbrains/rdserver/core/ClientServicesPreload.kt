package com.jetbrains.rdserver.core

import com.intellij.serviceContainer.ComponentManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Creates the per-client services of this session's level ([projectLevel]) in [scope], each in its own coroutine, started at once:
 * one that fails leaves the others and the session standing.
 */
internal fun ComponentManagerImpl.preloadClientServices(scope: CoroutineScope, projectLevel: Boolean) {
  for (bean in descriptors.services.filter { it.projectLevel == projectLevel && it.client != null }) {
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      @Suppress("UNCHECKED_CAST")
      getServiceAsync(Class.forName(bean.serviceInterface ?: bean.serviceImplementation, true, this@preloadClientServices.javaClass.classLoader) as Class<Any>)
    }
  }
}
