// Stand-in for the IDE platform's JBUI: the current theme's names and sizes.
package com.intellij.util.ui

object JBUI {
  object CurrentTheme {
    object StatusBar {
      object Widget {
        @JvmStatic
        fun borderName(): String = "StatusBar.Widget.border"

        @JvmStatic
        fun iconBorderName(): String = "StatusBar.Widget.iconBorder"
      }
    }
  }
}
