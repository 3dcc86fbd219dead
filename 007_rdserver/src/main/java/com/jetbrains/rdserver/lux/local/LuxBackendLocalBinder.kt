package com.jetbrains.rdserver.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import javax.swing.JComponent

/**
 * Replaces components of a mirrored window by parts the client shows by itself (local components).
 */
interface LuxBackendLocalBinder {
  /**
   * Tells the binding walk what to do with a component and its children.
   */
  enum class AcceptBehavior {
    /** Bind this component and look for more under it. */
    ACCEPT,
    /** Bind this component; it covers everything under it. */
    ACCEPT_SKIP_SUBTREE,
    /**
     * This binder is skipped, and the next binder is asked.
     */
    DO_NOT_ACCEPT,
  }

  /** The local component shown on the client and the backend component whose place it takes. */
  class BindingInfo(val localComponent: LxLocalComponent, val hostComponent: JComponent)

  /**
   * Asked before bind. Returning an accepting value does not guarantee the component gets bound.
   */
  fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior

  /**
   * Null means nothing was bound, and the next binder is tried.
   */
  fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo?

  companion object {
    // Binders are consulted in extension order. The first one that accepts and binds wins.
    val EP_NAME: ExtensionPointName<LuxBackendLocalBinder> = ExtensionPointName.create("com.jetbrains.rdserver.luxLocalBinder")
  }
}
