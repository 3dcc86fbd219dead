// Stand-in for the IDE platform's ConfigurableGroup.
package com.intellij.openapi.options

class ConfigurableGroup(val displayName: String, val configurables: List<Configurable>)
