// Stand-in for the rd UI DSL's builders of text boxes, icons, rich texts and row grids, and their binding and
// validation (com.jetbrains.rd.ui.bedsl.dsl).
@file:JvmName("BeDslInputsKt")
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.RdRichText
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import javax.swing.Icon

/** A text box bound both ways to [text] for [lifetime]. */
fun textBox(text: IProperty<String>, lifetime: Lifetime): BeTextBox {
  val textBox = BeTextBox()
  text.advise(lifetime) { textBox.text.set(it) }
  textBox.text.change.advise(lifetime) { text.set(it) }
  return textBox
}

/** An icon that shows [icon] as it changes, for [lifetime]. */
fun icon(lifetime: Lifetime, icon: IPropertyView<Icon?>): BeIcon {
  val control = BeIcon()
  icon.advise(lifetime) { control.icon.set(it?.toModel()) }
  return control
}

fun richText(text: RdRichText): BeRichText = BeRichText(text)

/** A grid of one row of controls. */
fun horizontalGrid(init: BeGridBuilder.() -> Unit): BeGrid = BeGrid(BeGridBuilder().apply(init).rows)

/** Makes [control] the only element of this grid. */
fun BeGrid.setElement(control: BeControl) {
  rows.clear()
  rows.add(control)
}

@JvmName("withMarginOf")
fun BeControl.withMargin(margin: BeMargin): BeControl = withMargin(this, margin)

/** Validates the text of this box with [validation] whenever it changes, for [lifetime], and shows the result. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, validation: (String) -> ValidationCheckResult): BeTextBox {
  text.advise(lifetime) { value ->
    val result = validation(value)
    validationResult.set(ValidationResult(result.states, result.message))
  }
  return this
}
