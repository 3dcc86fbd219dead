/*
 * Builds an internal settings tab whose controls are bound to a
 * ConnectionConfigInternalWidgetModel that a subclass supplies, together with the actions that
 * drop the transport or the wire. getControl creates the model inside the lifetime and stores it
 * in _model, and every panel builder then reads it through getModel(). The enabled flag switches
 * between a disabled notice and the connection panels. Those panels show ping and delay rows,
 * transport and wire state with drop buttons, and one editable row per configuration property. A
 * reset link appears only while some non-excluded stored property differs from its default, and is
 * re-evaluated whenever a bound value changes.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses supply the model and the two drop actions; the layout, validation and reset logic all
 * live here.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Set only while the lifetime passed to getControl is alive, and cleared when that lifetime
   * ends, so builders must run inside that window.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  override fun isAvailable(project: Project): Boolean =
    service<ConnectionConfigurationWidgetService>().isAvailable()

  /**
   * Called once per getControl; the returned model is subscribed to proxy state and wire stats for
   * the same lifetime before it is stored.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel
  /**
   * Invoked by the transport row's button; wirePanel's button calls dropWire the same way.
   */
  abstract fun dropTransport(project: Project)
  abstract fun dropWire(project: Project)

  /**
   * Throws instead of returning null, so any builder called before the bracket in getControl has
   * run, or after its lifetime ended, fails here.
   */
  protected fun getModel(): ConnectionConfigInternalWidgetModel =
    _model ?: error(decode(751031100 - 24889, -751031100 - -48782, 87440488188454L.toInt()))

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // bracketIfAlive runs the first block only when the lifetime is still alive and runs the
    // second on termination, so a dead lifetime leaves _model null and the getModel() calls below
    // throw.
    lifetime.bracketIfAlive({
                              val model = getModel(lifetime, project)
                              model.subscribeOnProxyState(lifetime)
                              model.startWireStatsUpdater(lifetime)
                              // Stored last, so the model is only visible to builders after both
                              // subscriptions have been made.
                              _model = model
                            }, {
                              _model = null
                            })

    // All three sections are built up front and only their visibility changes later, so toggling
    // enabled never rebuilds controls.
    return scrollablePanel(BeScrollbarPolicy.VERTICAL) {
      val enableTogglePanel = verticalGrid {
        enableTogglePanel(this, lifetime)
      }
      val disabledTextPanel = verticalGrid {
        disabledTextPanel(this)
      }
      val connectionPanel = verticalGrid {
        pingPanel(this, lifetime)
        connectionStatePanel(this, lifetime, project)
        connectionConfigPanel(this, lifetime)
        addAdditionalPanels(this, lifetime, project)
      }

      // A null enabled value counts as disabled: null or false shows only the notice, and only
      // true shows the connection panels.
      getModel().enabledProperty.advise(lifetime) { enable ->
        disabledTextPanel.setVisibility(enable == null || enable == false)
        connectionPanel.setVisibility(enable == true)
      }

      verticalGrid {
        row {
          enableTogglePanel
        }
        row {
          disabledTextPanel
        }
        row {
          connectionPanel
        }
      }.withMargin(left = 15, top = 20, right = 20, bottom = 20)
    }
  }

  /**
   * Runs after the built-in sections, so anything added here appears at the bottom of the
   * connection panel.
   */
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {
    // Do nothing. Can be overridden.
  }

  /**
   * The checkbox and the reset link share one row: newRowChild opens it and existingRowChild
   * appends the link beside it.
   */
  private fun enableTogglePanel(grid: VerticalGridBuilder, lifetime: Lifetime) {
    grid.row {
      verticalGrid(
        decode(-1131920520 - -29258, -1131920520 - -26129, 37539146042870L.toInt())) {
        newRowChild(fixedWidth = BeSizingType.Fit, fixedHeight = BeSizingType.Fit) {
          checkbox(PlatformSplitBundle.message(decode(-393078930 - -36770, -393078930 - -36394, 120766283456295L.toInt())),
                   getModel().enabledProperty, lifetime)
        }
        existingRowChild(fixedHeight = BeSizingType.Fit) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false while the widget service reports disabled; otherwise true when any stored
   * property of the component state, other than those named in propertiesExpandState, is not at
   * its default.
   */
  private fun requireReset(): Boolean {

    val isEnabled = service<ConnectionConfigurationWidgetService>().isEnabled
    if (!isEnabled) {
      return false
    }
    // The filter drops properties whose name matches an entry of propertiesExpandState, so
    // changing those never makes the reset link appear.
    return !isEqualToDefault(getModel().getComponentState(), { property -> propertiesExpandState.none { it == property.name } })
  }


  /**
   * With the default filter every stored property of the state is compared; an empty property list
   * yields true because all() on nothing is true.
   */
  private fun isEqualToDefault(
    state: BaseState,
    filter: (StoredProperty<Any>) -> Boolean = { true },
  ): Boolean = state.__getProperties()
    .filter(filter)
    .all { it.isEqualToDefault() }

  /**
   * Indented by DISABLED_LABEL_MARGIN_LEFT (27) so the notice sits slightly right of the sub-item
   * rows.
   */
  private fun disabledTextPanel(grid: VerticalGridBuilder) {
    grid.row {
      label(PlatformSplitBundle.message(decode(1572840000 + 35549, -1572840000 + -37745, 138395158287661L.toInt()))).withMargin(
        left = DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * Clicking the link calls resetConfiguration on the model; visibility is then driven by the
   * subscriptions below rather than set by the click handler.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val resetLink = link(PlatformSplitBundle.message(decode(145880910 + 56399, 145880910 + 43828, 129458758314913L.toInt())), lifetime) {
      getModel().resetConfiguration()
    }

    // When enabled is not true the link is hidden regardless of stored state.
    getModel().enabledProperty.advise(lifetime) { enable ->
      resetLink.setVisibility(if (enable == true) requireReset() else false)
    }

    // An empty delay text forces the link visible even if requireReset() is false, for example
    // right after createPingRow cleared an unparsable value to an empty string.
    getModel().delayPingDirectProperty.subscribeOnChange(lifetime) { newVal ->
      resetLink.setVisibility(newVal.value.isEmpty() || requireReset())
    }
    getModel().delayPingUiProperty.subscribeOnChange(lifetime) { newVal ->
      resetLink.setVisibility(newVal.value.isEmpty() || requireReset())
    }

    // Each configuration property re-checks requireReset on change, so editing a value back to its
    // default hides the link again.
    getModel().connectionConfigProperties.forEach { property ->
      property.subscribeOnChange(lifetime) {
        resetLink.setVisibility(requireReset())
      }
    }

    // Initial visibility is computed once here, because the change subscriptions above fire only
    // on later edits.
    val require = requireReset()
    resetLink.setVisibility(require)
    return resetLink
  }


  /**
   * The initial expanded state comes from the component state and each toggle is written back, so
   * rebuilding the tab restores the last choice; the two other collapsible sections work the same
   * way.
   */
  private fun pingPanel(grid: VerticalGridBuilder, lifetime: Lifetime) {
    grid.row {
      inCollapsiblePanel(
        verticalGrid(decode(-346418010 - -2807, 346418010 - 986, 140703475017616L.toInt())) {
          createPingRow(this, lifetime, PingKind.DIRECT)
          createPingRow(this, lifetime, PingKind.UI)
        },
        PlatformSplitBundle.message(decode(-346418010 - -2806, -346418010 - -10479, 140703475017616L.toInt())),
        getModel().getComponentState().pingPanelExpanded,
      ).apply {
        isExpanded().advise(lifetime) { newExpandState ->
          getModel().getComponentState().pingPanelExpanded = newExpandState
        }
      }
    }
  }

  /**
   * Lays out one row of five cells: kind name, live ping value, delay label, delay text box, and
   * unit combobox.
   */
  private fun createPingRow(grid: SpanGridBuilder,
                            lifetime: Lifetime,
                            pingKind: PingKind) {
    val pingProperty: IPropertyView<String> = when (pingKind) {
      PingKind.DIRECT -> getModel().pingsDirectProperty
      PingKind.UI -> getModel().pingUiProperty
    }
    val delayPingProperty: ConnectionConfigDurationProperty = when (pingKind) {
      PingKind.DIRECT -> getModel().delayPingDirectProperty
      PingKind.UI -> getModel().delayPingUiProperty
    }

    // The text is checked with toLongOrNull before binding: "250" stays, while "abc" is replaced
    // by an empty string, which the Int validation below then reports as invalid.
    if (delayPingProperty.value.value.toLongOrNull() == null) {
      delayPingProperty.value.set("")
    }

    // Panel name
    grid.newRowChild(fixedWidth = BeSizingType.Fit, fixedHeight = BeSizingType.Fit) {
      label(pingKind.description).withSubItemMargin()
    }

    // Ping value
    grid.existingRowChild(fixedHeight = BeSizingType.Fit) {
      // Monospace with a 50-pixel minimum width keeps the row from shifting as the ping text
      // changes length.
      label(pingProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(
        minWidth = 50).withMargin(left = SUB_ITEM_MARGIN_LEFT)
    }

    // Delay label
    grid.existingRowChild(fixedHeight = BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decode(-301329930 + -60530, -301329930 + -65124, 127517880393099L.toInt()))).withMargin(left = 25)
    }

    // Delay text box
    grid.existingRowChild(fixedHeight = BeSizingType.Fit) {
      // Validation parses as Int, while the pre-check above parses as Long, so a value such as
      // 3000000000 is kept but flagged here.
      textBox(delayPingProperty.value, lifetime).withValidationRule(lifetime, { valueString ->
        intValueTextBoxValidationRule(valueString)
      }).withMargin(left = 5)
    }

    // Delay duration unit
    grid.existingRowChild(fixedHeight = BeSizingType.Fit) {
      durationUnitComboBox(lifetime, delayPingProperty)
    }
  }

  /**
   * Groups the transport and wire rows; each row shows a state label and a button that calls the
   * subclass's drop action for the project.
   */
  private fun connectionStatePanel(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {
    grid.row {
      inCollapsiblePanel(
        verticalGrid(decode(-1617010590 + -47102, 1617010590 + 53575, 132793415897194L.toInt())) {
          transportPanel(this, lifetime, project)
          wirePanel(this, lifetime, project)
        },
        PlatformSplitBundle.message(decode(-1617010590 + -47103, 1617010590 + 31513, 132793415897194L.toInt())),
        getModel().getComponentState().connectionStatePanelExpanded).apply {
        isExpanded().advise(lifetime) { newExpandState ->
          getModel().getComponentState().connectionStatePanelExpanded = newExpandState
        }
      }
    }
  }

  private fun transportPanel(grid: SpanGridBuilder, lifetime: Lifetime, project: Project) {
    grid.newRowChild(fixedWidth = BeSizingType.Fit, fixedHeight = BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decode(419030790 + 35754, 419030790 + 20896, 71652520348344L.toInt()))).withSubItemMargin()
    }
    // Fill height here, unlike the Fit height of the wire state label.
    grid.existingRowChild(fixedHeight = BeSizingType.Fill) {
      label(getModel().transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }

    grid.existingRowChild(fixedHeight = BeSizingType.Fit) {
      button(PlatformSplitBundle.message(decode(939378690 + 29302, 939378690 + 47046, 10173838099059L.toInt())), lifetime) {
        dropTransport(project)
      }.withMargin(left = 20)
    }
  }

  /**
   * Same three-cell layout as transportPanel, bound to wireConnectionStateProperty and calling
   * dropWire.
   */
  private fun wirePanel(grid: SpanGridBuilder, lifetime: Lifetime, project: Project) {
    grid.newRowChild(fixedWidth = BeSizingType.Fit, fixedHeight = BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decode(-968607300 - 10062, -968607300 - -1702, 52322260200036L.toInt()))).withSubItemMargin()
    }
    grid.existingRowChild(fixedHeight = BeSizingType.Fit) {
      label(getModel().wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }

    grid.existingRowChild(fixedHeight = BeSizingType.Fit) {
      button(PlatformSplitBundle.message(decode(-1191688440 - 14019, 1191688440 - 14089, 111833550137408L.toInt())), lifetime) {
        dropWire(project)
      }.withMargin(left = 20)
    }
  }

  /**
   * This overload takes a VerticalGridBuilder and wraps the property rows in a collapsible panel;
   * the SpanGridBuilder overload further down adds the rows themselves.
   */
  private fun connectionConfigPanel(grid: VerticalGridBuilder, lifetime: Lifetime) {
    grid.row {
      inCollapsiblePanel(
        verticalGrid(decode(-1685953410 - 30740, 1685953410 + 58016, 140133583967342L.toInt())) {
          connectionControlPanel(this, lifetime)
        },
        PlatformSplitBundle.message(decode(-1685953410 - 30741, 1685953410 + 47355, 140133583967342L.toInt())),
        getModel().getComponentState().connectionConfigPanelExpanded).apply {
        isExpanded().advise(lifetime) { newExpandState ->
          getModel().getComponentState().connectionConfigPanelExpanded = newExpandState
        }
      }
    }
  }

  /**
   * Resolves to the SpanGridBuilder overload because grid has that type, so this does not recurse
   * into the vertical-grid version.
   */
  private fun connectionControlPanel(grid: SpanGridBuilder, lifetime: Lifetime) {
    connectionConfigPanel(grid, lifetime)
  }

  /**
   * One row per entry of connectionConfigProperties, in list order.
   */
  private fun connectionConfigPanel(grid: SpanGridBuilder, lifetime: Lifetime) {
    getModel().connectionConfigProperties.forEach {
      addConnectionConfigProperty(grid, lifetime, it)
    }
  }

  /**
   * Each row shows the property name, a validated text box bound to its value, and a trailing cell
   * that depends on the property's type.
   */
  private fun addConnectionConfigProperty(grid: SpanGridBuilder, lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
    grid.newRowChild(
      fixedWidth = BeSizingType.Fit,
      fixedHeight = BeSizingType.Fit) {
      label(property.name).withSubItemMargin()
    }

    // Same normalization as createPingRow: text that does not parse as a Long is cleared before
    // the text box binds to it.
    if (property.value.value.toLongOrNull() == null) {
      property.value.set("")
    }

    grid.existingRowChild(
      fixedHeight = BeSizingType.Fit
    ) {
      textBox(property.value, lifetime).withValidationRule(lifetime, { valueString ->
        intValueTextBoxValidationRule(valueString)
      }).withMargin(left = 10)
    }

    // Duration properties get a unit combobox and int properties get a fixed suffix label; any
    // other subtype throws while the panel is built.
    val control = when (property) {
      is ConnectionConfigDurationProperty -> {
        durationUnitComboBox(lifetime, property)
      }
      is ConnectionConfigIntProperty -> {
        label(Property(property.suffix), lifetime)
      }
      else -> {
        error(decode(1003996200 + 28823, 1003996200 + 47381, 113321708063872L.toInt()))
      }
    }
    grid.existingRowChild(fixedHeight = BeSizingType.Fit) {
      control.withMargin(left = 5)
    }
  }

  /**
   * Empty text, non-numeric text and values outside Int range fail the first check; "-5" parses
   * but fails the second; "0" and above pass.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val intVal = valueString.toIntOrNull()
                 ?: return ValidationCheckResult(
                   decode(-1798673610 - 535, -1798673610 - -1144, 72088529785121L.toInt()),
                 )
    if (intVal < 0) {
      return ValidationCheckResult(
        decode(-1798673610 - 542, -1798673610 - 26143, 72088529785121L.toInt())
      )
    }
    return ValidationCheckResult(
      null,
      null,
      ValidationStates.validationPassed
    )
  }

  /**
   * Bound to the property's unit; the choices come from durationUnitValues and each is displayed
   * through shorten().
   */
  private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty) =
    combobox(property.unit, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues, listCellFactory = {
      label(it.shorten())
    }).withMargin(left = 5).withMaxSize(maxWidth = 150)

  /**
   * Applies SUB_ITEM_MARGIN_LEFT (20), the indent shared by the name cells of all sub-rows.
   */
  protected fun BeControl.withSubItemMargin(): BeControl = this.withMargin(left = SUB_ITEM_MARGIN_LEFT)

  /**
   * Only MILLISECONDS gets a separately decoded label; every other unit is shown by its enum name.
   */
  @NlsSafe
  private fun DurationUnit.shorten() = when (this) {
    DurationUnit.MILLISECONDS -> decode(1439672880 - 5456, 1439672880 - 9543, 79661613722843L.toInt())
    else -> this.name
  }

  companion object {
    private const val SUB_ITEM_MARGIN_LEFT = 20

    private const val DISABLED_LABEL_MARGIN_LEFT = SUB_ITEM_MARGIN_LEFT + 7

    // String constants, stored in encoded form and decoded on first use
    private val encodedStrings: Array<String?>
    /**
     * Filled lazily by decode; a null entry means that slot has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    /**
     * Runs when the companion is initialized, before any instance exists, so decode is usable from
     * instance initializers such as propertiesExpandState.
     */
    init {
      // Both tables have 44 slots, which bounds the slot index that decode may compute.
      val strings = arrayOfNulls<String>(44)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '\u0011'.code
      var offset = -1
      var xorKey = 118
      var lastBlob = false
      // Each chunk is prefixed by its length; the second blob uses a different key
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The per-character mask cycles with period 7 and is combined with the current blob's
          // xorKey.
          val mask = when (j % 7) {
            0 -> 36
            1 -> 71
            2 -> 35
            3 -> 68
            4 -> 69
            5 -> 86
            else -> 68
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        // After a chunk, the character at offset gives the next chunk's length; the loop reads it
        // after skipping the chunk's contents.
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // Stops after the second blob is exhausted; the first exhaustion instead switches to the
        // second blob with a new key and an initial chunk length.
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 'I'.code
        offset = -1
        xorKey = 97
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(44)
    }

    // Decodes one of the encoded string constants and caches the result
    private fun decode(slotKey: Int, charKey: Int, classKey: Int): String {
      // The slot is the low 16 bits of slotKey xor classKey xor a fixed mask, so callers passing
      // the same classKey differ only by slotKey.
      val slot = (slotKey xor classKey xor 0xffffb82d.toInt()) and 0xffff
      // Each slot is decoded at most once, and later calls return the cached interned string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects a shift value from this table, which
        // is subtracted from both starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 254; 1 -> 209; 2 -> 13; 3 -> 2; 4 -> 227; 5 -> 167; 6 -> 114; 7 -> 0
          8 -> 143; 9 -> 183; 10 -> 104; 11 -> 141; 12 -> 7; 13 -> 242; 14 -> 151; 15 -> 236
          16 -> 31; 17 -> 186; 18 -> 121; 19 -> 129; 20 -> 90; 21 -> 80; 22 -> 222; 23 -> 81
          24 -> 152; 25 -> 190; 26 -> 47; 27 -> 109; 28 -> 205; 29 -> 197; 30 -> 212; 31 -> 185
          32 -> 82; 33 -> 134; 34 -> 21; 35 -> 61; 36 -> 48; 37 -> 130; 38 -> 219; 39 -> 64
          40 -> 106; 41 -> 243; 42 -> 164; 43 -> 54; 44 -> 14; 45 -> 241; 46 -> 160; 47 -> 24
          48 -> 198; 49 -> 216; 50 -> 213; 51 -> 6; 52 -> 182; 53 -> 204; 54 -> 191; 55 -> 107
          56 -> 224; 57 -> 233; 58 -> 100; 59 -> 103; 60 -> 94; 61 -> 138; 62 -> 201; 63 -> 176
          64 -> 20; 65 -> 211; 66 -> 253; 67 -> 65; 68 -> 240; 69 -> 63; 70 -> 249; 71 -> 30
          72 -> 89; 73 -> 35; 74 -> 156; 75 -> 51; 76 -> 68; 77 -> 102; 78 -> 84; 79 -> 169
          80 -> 66; 81 -> 238; 82 -> 174; 83 -> 230; 84 -> 136; 85 -> 9; 86 -> 218; 87 -> 113
          88 -> 98; 89 -> 188; 90 -> 50; 91 -> 154; 92 -> 148; 93 -> 3; 94 -> 179; 95 -> 57
          96 -> 255; 97 -> 71; 98 -> 220; 99 -> 189; 100 -> 231; 101 -> 117; 102 -> 88; 103 -> 108
          104 -> 33; 105 -> 155; 106 -> 27; 107 -> 10; 108 -> 69; 109 -> 172; 110 -> 59; 111 -> 101
          112 -> 79; 113 -> 217; 114 -> 41; 115 -> 144; 116 -> 175; 117 -> 235; 118 -> 150; 119 -> 206
          120 -> 177; 121 -> 36; 122 -> 123; 123 -> 22; 124 -> 145; 125 -> 158; 126 -> 120; 127 -> 37
          128 -> 194; 129 -> 214; 130 -> 244; 131 -> 73; 132 -> 187; 133 -> 99; 134 -> 170; 135 -> 70
          136 -> 208; 137 -> 163; 138 -> 246; 139 -> 245; 140 -> 42; 141 -> 228; 142 -> 38; 143 -> 91
          144 -> 74; 145 -> 95; 146 -> 149; 147 -> 118; 148 -> 110; 149 -> 96; 150 -> 248; 151 -> 28
          152 -> 77; 153 -> 147; 154 -> 87; 155 -> 25; 156 -> 166; 157 -> 39; 158 -> 195; 159 -> 139
          160 -> 5; 161 -> 97; 162 -> 157; 163 -> 11; 164 -> 251; 165 -> 250; 166 -> 223; 167 -> 133
          168 -> 202; 169 -> 192; 170 -> 173; 171 -> 34; 172 -> 124; 173 -> 56; 174 -> 159; 175 -> 85
          176 -> 232; 177 -> 1; 178 -> 132; 179 -> 111; 180 -> 45; 181 -> 15; 182 -> 171; 183 -> 60
          184 -> 32; 185 -> 4; 186 -> 225; 187 -> 86; 188 -> 165; 189 -> 40; 190 -> 43; 191 -> 122
          192 -> 252; 193 -> 234; 194 -> 72; 195 -> 76; 196 -> 184; 197 -> 93; 198 -> 221; 199 -> 116
          200 -> 55; 201 -> 203; 202 -> 92; 203 -> 19; 204 -> 237; 205 -> 161; 206 -> 16; 207 -> 207
          208 -> 26; 209 -> 229; 210 -> 146; 211 -> 115; 212 -> 162; 213 -> 125; 214 -> 210; 215 -> 131
          216 -> 196; 217 -> 226; 218 -> 58; 219 -> 199; 220 -> 135; 221 -> 12; 222 -> 239; 223 -> 8
          224 -> 53; 225 -> 137; 226 -> 168; 227 -> 127; 228 -> 140; 229 -> 153; 230 -> 46; 231 -> 18
          232 -> 193; 233 -> 180; 234 -> 62; 235 -> 142; 236 -> 44; 237 -> 247; 238 -> 126; 239 -> 23
          240 -> 67; 241 -> 105; 242 -> 200; 243 -> 215; 244 -> 112; 245 -> 49; 246 -> 29; 247 -> 181
          248 -> 78; 249 -> 52; 250 -> 75; 251 -> 83; 252 -> 128; 253 -> 17; 254 -> 119
          else -> 178
        }
        val mixedKey = charKey xor classKey
        // Wraps the difference into 0..255: a low byte of 10 with a shift of 20 gives -10, then
        // 246.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key starts from the second byte of mixedKey, so even and odd characters
        // use independent key streams.
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character the key is rotated right by 3 within 8 bits and xored with the
            // character just produced, so every output depends on all earlier ones in the same
            // stream.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Names of component state properties that requireReset ignores when comparing against defaults.
   */
  private val propertiesExpandState = arrayOf(
    decode(-229765710 - -24210, 229765710 + 3421, 110617112466537L.toInt()),
    decode(-229765710 - -24211, 229765710 - 12500, 110617112466537L.toInt()),
    decode(-229765710 - -24212, 229765710 - 24289, 110617112466537L.toInt()),
    decode(-229765710 - -24213, -229765710 - -12637, 110617112466537L.toInt()),
  )
}
