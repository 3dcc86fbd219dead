// Stand-in for the rd UI-automation model's BeIcon: an icon shown by the client.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.Property

class BeIcon : BeControl() {
  val icon: Property<IconModel?> = Property(null)
}
