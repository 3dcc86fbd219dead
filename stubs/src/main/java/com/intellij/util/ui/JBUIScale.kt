// Stand-in for the IDE platform's JBUIScale: the user interface scale factor, from the system property "sun.java2d.uiScale".
package com.intellij.util.ui

object JBUIScale {
  @JvmStatic
  fun scale(value: Float): Float = value * (System.getProperty("sun.java2d.uiScale")?.toFloatOrNull() ?: 1f)
}
