// Stand-in for the IDE platform's ExtensionPointName: the extensions that the plugin descriptors
// register under a qualified name, created once per application.
package com.intellij.openapi.extensions

import com.intellij.ide.plugins.ExtensionBean
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Key
import com.intellij.serviceContainer.ComponentManagerImpl
import java.util.concurrent.ConcurrentHashMap

class ExtensionPointName<T : Any>(val name: String) {
  /** Descriptor entries of this extension point, in load order. */
  val beans: List<ExtensionBean>
    get() = container().descriptors.extensions(name)

  val extensionList: List<T>
    get() {
      val container = container()
      val cache = synchronized(container) {
        container.getUserData(CACHE) ?: ConcurrentHashMap<String, List<Any>>().also { container.putUserData(CACHE, it) }
      }
      @Suppress("UNCHECKED_CAST")
      return synchronized(cache) {
        // Instances are cached for the application's lifetime, so plugins loaded later are never
        // seen.
        cache.getOrPut(name) { beans.filter { it.implementationClass != null }.map { createExtension(it) } }
      } as List<T>
    }

  /** Creates the extension of one descriptor entry of this point. */
  fun createExtension(bean: ExtensionBean): T =
    @Suppress("UNCHECKED_CAST") (container().instantiate(Class.forName(bean.implementationClass)) as T)

  override fun toString(): String = name

  companion object {
    private val CACHE = Key.create<ConcurrentHashMap<String, List<Any>>>("extension instances")

    private fun container() = ApplicationManager.getApplication() as ComponentManagerImpl

    @JvmStatic
    fun <T : Any> create(name: String): ExtensionPointName<T> = ExtensionPointName(name)
  }
}
