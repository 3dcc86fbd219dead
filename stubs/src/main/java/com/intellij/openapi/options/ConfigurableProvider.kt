// Stand-in for the IDE platform's ConfigurableProvider: makes a settings page when the settings are shown.
package com.intellij.openapi.options

abstract class ConfigurableProvider {
  abstract fun createConfigurable(): Configurable?

  open fun canCreateConfigurable(): Boolean = true
}
