// Stand-in for the IDE platform's UI DSL spacing configuration: the gaps between components.
package com.intellij.ui.dsl.builder

open class IntelliJSpacingConfiguration {
  open val verticalComponentGap: Int = 6
}
