// Stand-in for the IDE platform's UI DSL entry point and bindings: panel { } builds a DialogPanel, the
// bind* functions tie cells to properties.
@file:JvmName("BuilderKt")
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JRadioButton
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel()
  Panel(dialogPanel, dialogPanel).init()
  return dialogPanel
}

fun <T : TextFieldWithBrowseButton> Cell<T>.bindText(property: KMutableProperty0<String>): Cell<T> =
  bind({ it.text }, { component, value -> component.text = value }, property::get, property::set)

fun <T, C : JComboBox<T>> Cell<C>.bindItem(property: MutableProperty<T?>): Cell<C> =
  @Suppress("UNCHECKED_CAST")
  bind({ it.selectedItem as T? }, { component, value -> component.selectedItem = value }, property::get, property::set)

fun <T> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = object : MutableProperty<T?> {
  override fun get(): T? = this@toNullableProperty.get()

  @Suppress("UNCHECKED_CAST")
  override fun set(value: T?) = this@toNullableProperty.set(value as T)
}

fun <T> ButtonsGroup.bind(property: KMutableProperty0<T>): ButtonsGroup {
  bindTo(property)
  return this
}

fun <T : JRadioButton> Cell<T>.selected(value: Boolean): Cell<T> {
  component.isSelected = value
  return this
}

/** Calls [listener] whenever the text the component shows changes. */
internal fun componentChanges(component: JComponent, listener: () -> Unit) {
  val text: JTextComponent = when (component) {
    is TextFieldWithBrowseButton -> component.textField
    is JTextComponent -> component
    else -> return
  }
  text.document.addDocumentListener(object : DocumentListener {
    override fun insertUpdate(e: DocumentEvent) = listener()
    override fun removeUpdate(e: DocumentEvent) = listener()
    override fun changedUpdate(e: DocumentEvent) = listener()
  })
}
