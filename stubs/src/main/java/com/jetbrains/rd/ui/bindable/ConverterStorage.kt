// Stand-in for the rd UI layer's ConverterStorage: the Swing components converted for one client, by the data id
// of their model.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ConverterStorage {
  private val components = ConcurrentHashMap<Int, Component>()
  private val ids = ConcurrentHashMap<Component, Int>()

  /** Keeps [component] under the data id of [model] (given one if it has none) while [lifetime] lasts. */
  fun storeComponent(component: Component, model: BeControl, lifetime: Lifetime) {
    val id = model.dataId.valueOrNull ?: nextId.incrementAndGet().also { model.dataId.set(it) }
    components[id] = component
    ids[component] = id
    lifetime.onTermination {
      components.remove(id, component)
      ids.remove(component, id)
    }
  }

  fun tryGetComponentByDataId(dataId: Int): Component? = components[dataId]

  fun getId(component: Component): Int? = ids[component]

  companion object {
    private val nextId = AtomicInteger()

    @JvmStatic
    fun getInstance(session: ClientAppSession): ConverterStorage = session.getService(ConverterStorage::class.java)

    @JvmStatic
    fun getComponentId(component: Component?, session: ClientAppSession): Int? = component?.let { getInstance(session).getId(it) }
  }
}
