// Stand-in for the IDE platform's ConfigurableMarkerProvider: a text marking a settings page in the tree.
package com.intellij.openapi.options.newEditor

interface ConfigurableMarkerProvider {
  fun setMarkerText(text: String?)

  fun getMarkerText(): String?
}
