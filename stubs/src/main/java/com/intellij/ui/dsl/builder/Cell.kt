// Stand-in for the IDE platform's UI DSL Cell: one component in a row, with its gaps, bindings and checks.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import javax.swing.Box
import javax.swing.JComponent
import javax.swing.JPanel

class Cell<out T : JComponent> internal constructor(val component: T, internal val root: DialogPanel, private val row: JPanel) {
  fun gap(rightGap: RightGap): Cell<T> {
    row.add(Box.createHorizontalStrut(rightGap.pixels), row.components.indexOf(component) + 1)
    return this
  }

  fun align(alignX: AlignX): Cell<T> {
    // Only FILL has an effect here; the platform also aligns LEFT, CENTER and RIGHT.
    if (alignX == AlignX.FILL) component.maximumSize = java.awt.Dimension(Int.MAX_VALUE, component.preferredSize.height)
    return this
  }

  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }

  fun onChanged(listener: (T) -> Unit): Cell<T> {
    componentChanges(component) { listener(component) }
    return this
  }

  fun validationOnApply(validation: (T) -> ValidationInfo?): Cell<T> {
    root.validationsOnApply.add { validation(component) }
    return this
  }

  /** Binds the component to a value: reset() shows [getter]'s value, apply() passes the shown value to [setter]. */
  fun <V> bind(componentGet: (T) -> V, componentSet: (T, V) -> Unit, getter: () -> V, setter: (V) -> Unit): Cell<T> {
    componentSet(component, getter())
    root.resetCallbacks.add { componentSet(component, getter()) }
    root.applyCallbacks.add { setter(componentGet(component)) }
    root.isModifiedCallbacks.add { componentGet(component) != getter() }
    return this
  }
}
