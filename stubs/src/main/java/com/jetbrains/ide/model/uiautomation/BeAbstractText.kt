// Stand-in for the rd UI-automation model's BeAbstractText: a control that shows text, with the index of its mnemonic character.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

abstract class BeAbstractText : BeControl() {
  val shortcutIndex: Property<Int> = Property(-1)
}
