// Stand-in for the rd UI DSL's panels, fields and decorations (com.jetbrains.rd.ui.bedsl.dsl): span grids,
// scrollable panels, check boxes, bound labels and combo boxes, margins, sizes, text styles.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeSpanGrid
import com.jetbrains.ide.model.uiautomation.BeSpanGridCell
import com.jetbrains.ide.model.uiautomation.BeTextStyleWrapper
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView

typealias VerticalGridBuilder = BeGridBuilder

/** Builds the rows of a span grid: [newRowChild] starts a row, [existingRowChild] adds a cell to the last one. */
class SpanGridBuilder {
  internal val rows = ArrayList<MutableList<BeSpanGridCell>>()

  fun newRowChild(fixedWidth: BeSizingType? = null, fixedHeight: BeSizingType? = null, content: () -> BeControl) {
    rows.add(arrayListOf(BeSpanGridCell(content(), fixedWidth, fixedHeight)))
  }

  fun existingRowChild(fixedWidth: BeSizingType? = null, fixedHeight: BeSizingType? = null, content: () -> BeControl) {
    if (rows.isEmpty()) rows.add(ArrayList())
    rows.last().add(BeSpanGridCell(content(), fixedWidth, fixedHeight))
  }
}

fun verticalGrid(name: String, init: SpanGridBuilder.() -> Unit): BeSpanGrid =
  BeSpanGrid(name, SpanGridBuilder().apply(init).rows)

fun scrollablePanel(policy: BeScrollbarPolicy, content: () -> BeControl): BeScrollablePanel = BeScrollablePanel(content(), policy)

/** A check box showing and setting [property] while [lifetime] lives. */
fun checkbox(text: String, property: IProperty<Boolean>, lifetime: Lifetime): BeCheckbox =
  BeCheckbox(text).also { checkbox ->
    property.advise(lifetime) { checkbox.isChecked.set(it) }
    checkbox.isChecked.advise(lifetime) { if (it != null) property.set(it) }
  }

/** A label showing [property] while [lifetime] lives. */
fun label(property: IPropertyView<String>, lifetime: Lifetime): BeLabel =
  BeLabel(false).also { label -> property.advise(lifetime) { label.text.set(it) } }

/** A combo box of [values] showing and setting [property]; [listCellFactory] draws each value. */
fun <T> combobox(property: IProperty<T>, lifetime: Lifetime, values: List<T>, listCellFactory: (T) -> BeControl): BeComboBox {
  val cells = values.map(listCellFactory)
  val comboBox = BeComboBox(cells[values.indexOf(property.value).coerceAtLeast(0)])
  comboBox.values.addAll(cells)
  property.advise(lifetime) { value -> values.indexOf(value).takeIf { it >= 0 }?.let { comboBox.selectedIndex.set(cells[it]) } }
  comboBox.selectedIndex.advise(lifetime) { cell -> cells.indexOf(cell).takeIf { it >= 0 }?.let { property.set(values[it]) } }
  return comboBox
}

fun BeControl.withMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): BeControl =
  withMargin(this, BeMargin(left, top, right, bottom))

fun BeControl.withMinSize(minWidth: Int = -1, minHeight: Int = -1): BeControl =
  BeSizeWrapper(this, BeSizeWrapper.Kind.MIN, BeControlSizeCustom(minWidth, minHeight))

fun BeControl.withMaxSize(maxWidth: Int = -1, maxHeight: Int = -1): BeControl =
  BeSizeWrapper(this, BeSizeWrapper.Kind.MAX, BeControlSizeCustom(maxWidth, maxHeight))

fun BeControl.withCustomTextStyle(style: BeFontStyle): BeControl = BeTextStyleWrapper(this, style)
