// Stand-in for the rd UI-automation model's BeTreeGridConfiguration: settings of a tree grid.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeTreeGridConfiguration {
  val autoScroll: Property<BeScrollSettings> = Property(BeScrollSettings.NONE)
}
