// Stand-in for the IDE platform's DnDManager: the drag sources and drop targets of components. The stand-in
// IDE runs no drag gestures; the registrations are kept for whoever delivers drag events.
package com.intellij.ide.dnd

import java.util.WeakHashMap
import javax.swing.JComponent

class DnDManager {
  private val sources = WeakHashMap<JComponent, DnDSource>()
  private val targets = WeakHashMap<JComponent, DnDTarget>()

  @Synchronized
  fun registerSource(source: DnDSource, component: JComponent) {
    sources[component] = source
  }

  @Synchronized
  fun registerTarget(target: DnDTarget, component: JComponent) {
    targets[component] = target
  }

  @Synchronized
  fun getSource(component: JComponent): DnDSource? = sources[component]

  @Synchronized
  fun getTarget(component: JComponent): DnDTarget? = targets[component]

  companion object {
    private val instance = DnDManager()

    @JvmStatic
    fun getInstance(): DnDManager = instance
  }
}
