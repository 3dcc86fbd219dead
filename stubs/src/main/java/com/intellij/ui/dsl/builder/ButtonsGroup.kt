// Stand-in for the IDE platform's UI DSL ButtonsGroup: radio buttons that stand for the values of one property.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.ButtonGroup
import javax.swing.JRadioButton
import kotlin.reflect.KMutableProperty0

class ButtonsGroup internal constructor(private val root: DialogPanel) {
  private val buttonGroup = ButtonGroup()
  private val values = LinkedHashMap<JRadioButton, Any?>()

  internal fun add(button: JRadioButton, value: Any?) {
    buttonGroup.add(button)
    values[button] = value
  }

  internal fun <T> bindTo(property: KMutableProperty0<T>) {
    val show = { values.entries.firstOrNull { it.value == property.get() }?.key?.isSelected = true }
    show()
    root.resetCallbacks.add(show)
    @Suppress("UNCHECKED_CAST")
    root.applyCallbacks.add { values.entries.firstOrNull { it.key.isSelected }?.let { property.set(it.value as T) } }
    root.isModifiedCallbacks.add { values.entries.firstOrNull { it.key.isSelected }?.value != property.get() }
  }
}
