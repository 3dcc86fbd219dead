/*
 * Hands all HierarchicalConfigurable behaviour to the wrapped remote page except addChild.
 * addChild collects children here, starting with the child given at construction.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable

/** A remote page together with the pages added under it. */
internal class ThinClientCompositeConfigurableWrapper(
  private val page: ThinClientRemoteConfigurable,
  child: Configurable,
) : HierarchicalConfigurable by page, RemoteConfigurableMarker {
  private val children = mutableListOf(child)

  val configurables: List<Configurable> get() = children

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    // A null child is ignored. The wrapper returns itself, so calls can be chained.
    configurable?.let(children::add)
    return this
  }
}
