// Stand-in for the IDE platform's DialogPanel: a panel whose components are bound to properties;
// apply() writes the components' values to them, reset() reads them back, validateAll() checks inputs.
package com.intellij.openapi.ui

import java.awt.LayoutManager
import javax.swing.BoxLayout
import javax.swing.JPanel

open class DialogPanel(layout: LayoutManager? = null) : JPanel(layout) {
  init {
    if (layout == null) this.layout = BoxLayout(this, BoxLayout.Y_AXIS)
  }

  val applyCallbacks: MutableList<() -> Unit> = ArrayList()
  val resetCallbacks: MutableList<() -> Unit> = ArrayList()
  val isModifiedCallbacks: MutableList<() -> Boolean> = ArrayList()
  val validationsOnApply: MutableList<() -> ValidationInfo?> = ArrayList()

  fun apply() = applyCallbacks.forEach { it() }

  fun reset() = resetCallbacks.forEach { it() }

  fun isModified(): Boolean = isModifiedCallbacks.any { it() }

  fun validateAll(): List<ValidationInfo> = validationsOnApply.mapNotNull { it() }
}
