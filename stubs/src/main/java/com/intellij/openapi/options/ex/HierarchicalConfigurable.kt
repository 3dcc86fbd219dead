// Stand-in for the IDE platform's HierarchicalConfigurable: a settings page under a parent page.
package com.intellij.openapi.options.ex

import com.intellij.openapi.options.Configurable

interface HierarchicalConfigurable : Configurable {
  fun getParentId(): String?

  fun addChild(configurable: Configurable?): HierarchicalConfigurable
}
