// Stand-in for the IDE platform's Registry: named boolean switches, read from system properties of the same name.
package com.intellij.openapi.util.registry

object Registry {
  @JvmStatic
  fun `is`(key: String): Boolean = java.lang.Boolean.getBoolean(key)

  @JvmStatic
  fun `is`(key: String, defaultValue: Boolean): Boolean = System.getProperty(key)?.toBoolean() ?: defaultValue
}
