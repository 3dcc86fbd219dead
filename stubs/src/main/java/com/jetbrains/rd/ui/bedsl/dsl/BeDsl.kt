// Stand-in for the rd UI DSL (com.jetbrains.rd.ui.bedsl.dsl): builders of remote UI model controls.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeWrapper
import com.jetbrains.rd.util.lifetime.Lifetime

/** A wrapper that draws [border] around its content. */
class BeBorderWrapper(content: BeControl, val border: BeBorder) : BeWrapper(content)

/** A wrapper that keeps [margin] around its content. */
class BeMarginWrapper(content: BeControl, val margin: BeMargin) : BeWrapper(content)

/** A wrapper that gives its content a preferred, minimum or maximum size. */
class BeSizeWrapper(content: BeControl, val kind: Kind, val size: BeControlSizeCustom) : BeWrapper(content) {
  enum class Kind { PREFERRED, MIN, MAX }
}

fun label(text: String): BeLabel = BeLabel(false).also { it.text.set(text) }

/** The text a text control shows, or null for other controls. */
fun BeControl.getText(): String? = when (this) {
  is BeLabel -> text.value
  is BeRichText -> text.value.text
  else -> null
}

fun withBorder(control: BeControl, border: BeBorder): BeControl = BeBorderWrapper(control, border)

@JvmName("withBorderOf")
fun BeControl.withBorder(border: BeBorder): BeControl = withBorder(this, border)

fun withMargin(control: BeControl, margin: BeMargin): BeControl = BeMarginWrapper(control, margin)

fun withPreferredSize(control: BeControl, width: Int, height: Int): BeControl =
  BeSizeWrapper(control, BeSizeWrapper.Kind.PREFERRED, BeControlSizeCustom(width, height))

fun withMinSize(control: BeControl, width: Int, height: Int): BeControl =
  BeSizeWrapper(control, BeSizeWrapper.Kind.MIN, BeControlSizeCustom(width, height))

fun withMaxSize(control: BeControl, width: Int, height: Int): BeControl =
  BeSizeWrapper(control, BeSizeWrapper.Kind.MAX, BeControlSizeCustom(width, height))

/**
 * A combo box of [items] with [selected] chosen; [onSelected] is called when the client chooses another,
 * [presentation] maps an item to the control shown. [placeholder] is shown when nothing is chosen.
 */
fun <T : BeControl> Lifetime.combobox(items: List<T>, selected: T, placeholder: String, onSelected: (T) -> Unit,
                                      presentation: (T) -> BeControl): BeComboBox {
  val comboBox = BeComboBox(presentation(selected))
  comboBox.values.addAll(items.map(presentation))
  comboBox.selectedIndex.change.advise(this) { chosen ->
    val index = comboBox.values.indexOf(chosen)
    if (index >= 0) onSelected(items[index])
  }
  return comboBox
}

class BeGridBuilder {
  internal val rows = ArrayList<BeControl>()

  fun row(content: () -> BeControl) {
    rows.add(content())
  }
}

fun verticalGrid(init: BeGridBuilder.() -> Unit): BeGrid = BeGrid(BeGridBuilder().apply(init).rows)
