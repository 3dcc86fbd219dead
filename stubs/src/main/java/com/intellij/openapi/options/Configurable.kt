// Stand-in for the IDE platform's Configurable: a named settings page.
package com.intellij.openapi.options

interface Configurable : UnnamedConfigurable {
  fun getDisplayName(): String

  fun getHelpTopic(): String? = null
}
