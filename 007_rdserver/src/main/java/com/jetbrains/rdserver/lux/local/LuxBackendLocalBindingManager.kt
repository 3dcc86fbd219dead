package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Container
import javax.swing.JComponent
import javax.swing.RootPaneContainer

/** Binds the components of a mirrored window that a registered binder accepts as local components. */
object LuxBackendLocalBindingManager {
  /** Walks the window of [adapter] and binds what the binders accept, for [lifetime]. */
  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
    // For root-pane windows, the walk starts at the content pane, so the root pane's other layers
    // are never visited.
    val root = (adapter.window as? RootPaneContainer)?.contentPane ?: adapter.window
    bindUnder(lifetime, root, adapter)
  }

  private fun bindUnder(lifetime: Lifetime, container: Container, adapter: LuxComponentAdapter) {
    for (child in container.components) {
      // Non-Swing children are neither bound nor descended into.
      if (child !is JComponent) continue
      var skipSubtree = false
      for (binder in LuxBackendLocalBinder.EP_NAME.extensionList) {
        val behavior = binder.accept(child, adapter)
        if (behavior == LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT) continue
        // An accepted component whose bind returns null goes on to the next binder.
        val info = binder.bind(lifetime, child, adapter) ?: continue
        adapter.addLocalComponent(lifetime, info.localComponent)
        // ACCEPT still walks the bound component's children. Only ACCEPT_SKIP_SUBTREE stops the
        // walk.
        skipSubtree = behavior == LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        break
      }
      // Also runs when no binder accepted the child.
      if (!skipSubtree) bindUnder(lifetime, child, adapter)
    }
  }
}
