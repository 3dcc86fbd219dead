/*
 * Converts the state of Swing components into properties of Be-model controls: visibility, enabled
 * state, tooltips, borders turned into margins or titled borders, size constraints, and label text
 * with mnemonics. The BeControl extensions either return the same control or a wrapped one from
 * the bedsl helpers, so callers must chain them and keep the returned value. It also dispatches
 * synthetic clicks through IdeEventQueue and decides whether a component sits in a modal-like
 * window. A private table of encoded strings is built when the object initialises, and
 * decodeString decodes entries on demand into a cache for the fixed constants used by
 * processMnemonic and isComponentInModalWindowLikeContext.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext

import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException

import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

import org.jetbrains.annotations.Nls

/**
 * The only shared state is the two string arrays below. The extension functions must be imported
 * from this object to be called on BeControl, Insets, String and the other receivers.
 */
object ComponentConverterUtil {
  /**
   * Copies four component states onto the control's properties. A hidden component maps to
   * invisibleState, so the caller picks which non-visible state is sent. The tooltip is copied as
   * is, including null.
   */
  fun BeControl.initDefaultProperties(component: JComponent, invisibleState: ControlVisibility = ControlVisibility.Hidden) {
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  /**
   * Checks only this component's own isVisible flag and not its parents', so a visible child of a
   * hidden panel still yields Visible.
   */
  fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility =
    if (!this.isVisible) invisibleState else ControlVisibility.Visible

  /**
   * True only when all four sides are exactly zero, so negative insets count as non-empty.
   */
  fun Insets.isEmpty(): Boolean = left == 0 && top == 0 && right == 0 && bottom == 0

  /**
   * Empty insets return the control unwrapped. JBInsets hold scaled values, so each side is
   * descaled through BeUtil before the margin is built. Plain Insets pass through unchanged, so
   * insets of 4 on every side become a margin of 4.
   */
  fun BeControl.withMargin(insets: Insets): BeControl = when {
    insets.isEmpty() -> this
    insets is JBInsets -> withMargin(this, BeMarginsBuilder.margin(BeUtil.descale(insets.left), BeUtil.descale(insets.top),
                                                                   BeUtil.descale(insets.right), BeUtil.descale((insets.bottom))))
    else -> withMargin(this, BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom))
  }

  /**
   * Unlike withMargin, this does not descale and does not skip empty insets. The values are copied
   * in left, top, right, bottom order.
   */
  fun Insets.toBeMargin(): BeMargin = BeMarginsBuilder.margin(left, top, right, bottom)

  /**
   * Sets the receiver as the label text directly, so mnemonic markers are kept, unlike
   * setTextFrom.
   */
  fun String.toBeLabel(): BeLabel = BeLabel(false).also {
    it.text.set(this)
  }

  /**
   * Toolbars and editor components always skip the border. A tree skips it only inside a scroll
   * pane. Any other component skips it only when it is invisible in a tree-grid context.
   */
  private fun doNotConvertBorder(component: Component, conversionContext: BeConversionContext): Boolean = when (component) {
    is ActionToolbar -> true
    is EditorComponentImpl -> true
    is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
    else -> !component.isVisible && conversionContext == BeConversionContext.TREE_GRID
  }

  /**
   * Returns the control unchanged when the border is skipped or absent. An IdeaTitledBorder
   * becomes a BeTitledBorder built from its title, the left value of its inside insets, and its
   * outside insets as a margin without descaling. The two status-bar widget named borders are
   * dropped. Every other border becomes a margin through withMargin above.
   */
  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (doNotConvertBorder(component, conversionContext)) return this
    val border = component.border ?: return this


    if (border is IdeaTitledBorder) {
      return withBorder(this, BeTitledBorder(border.title, border.insideInsets.left, border.outsideInsets.toBeMargin()))
    }


    if (border is NamedBorder) {
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName()) return this
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()) return this
    }

    // The insets are asked for this specific component, because a border's insets may depend on
    // the component it paints.
    val borderInsets = border.getBorderInsets(component)

    return withMargin(borderInsets)
  }


  /**
   * Only popup and tree-grid contexts carry size constraints; every other context leaves sizes to
   * the client.
   */
  private fun shouldConvertSizeConstraints(conversionContext: BeConversionContext): Boolean = when (conversionContext) {
    BeConversionContext.POPUP -> true
    BeConversionContext.TREE_GRID -> true
    else -> false
  }

  /**
   * Applies preferred, then maximum, then minimum size, each only when it was explicitly set and
   * both width and height are positive. Each step wraps the result of the previous one. For
   * example, a preferred size of 0x20 is skipped because its width is 0. Sizes are not descaled.
   */
  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (!shouldConvertSizeConstraints(conversionContext)) return this
    var withSize = this
    if (component.isPreferredSizeSet) {
      if (component.preferredSize.isNotEmpty())
        withSize = withPreferredSize(withSize, component.preferredSize.width, component.preferredSize.height)
    }
    if (component.isMaximumSizeSet) {
      if (component.maximumSize.isNotEmpty())
        withSize = withMaxSize(withSize, component.maximumSize.width, component.maximumSize.height)
    }
    if (component.isMinimumSizeSet) {
      if (component.minimumSize.isNotEmpty())
        withSize = withMinSize(withSize, component.minimumSize.width, component.minimumSize.height)
    }
    return withSize
  }

  /**
   * Mnemonic processing runs first for any text control and may set shortcutIndex. Rich text then
   * gets the text together with an explicit foreground, labels get plain text, and any other
   * subtype gets only the shortcut index.
   */
  internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
    val textWithProcessedMnemonic = processMnemonic(text, mnemonicIndex)

    if (this is BeRichText) {
      this.text.set(textWithProcessedMnemonic.toRichText(getCustomForeground(currentForeground)))
    }
    else if (this is BeLabel) {
      this.text.set(textWithProcessedMnemonic)
    }
  }

  /**
   * Null text becomes empty. Text that starts with a fixed decoded prefix, compared ignoring case,
   * is returned as is, and shortcutIndex is left untouched. Otherwise a negative mnemonicIndex is
   * replaced by the index UIUtil finds in the text. A non-negative result strips the mnemonic
   * marker, while a negative one leaves the text unchanged. Either way the index is stored in
   * shortcutIndex.
   */
  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    val key = 68380097398573L
    val text = text ?: ""
    if (text.startsWith(decodeString(-76938090 - -26981, -76938090 - -20996, key.toInt()), true)) return text

    val processedMnemonicIndex = if (mnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(text) else mnemonicIndex
    val textWithProcessedMnemonic = if (processedMnemonicIndex >= 0) UIUtil.removeMnemonic(text) else text

    shortcutIndex.set(processedMnemonicIndex)
    return textWithProcessedMnemonic
  }

  /**
   * Colors that implement UIResource come from the look and feel rather than being set on the
   * component, so they map to null. Explicitly set colors pass through unchanged.
   */
  internal fun getCustomForeground(color: Color?): Color? = if (color is UIResource) null else color

  /**
   * A non-empty controlId wins. Otherwise the string form of dataId is used, or an empty string
   * when dataId holds no value.
   */
  internal fun BeControl.getControlOrDataId(): String {
    if (controlId.value.isNotEmpty()) return controlId.value

    return dataId.valueOrNull?.toString() ?: ""
  }

  /**
   * Clicks at the centre of bounds, or at (0,0) relative to the component when bounds is null.
   */
  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    val key = 105477438376502L
    val point = bounds?.let { getCenter(it) } ?: Point()

    // the event time comes from a reflectively resolved call
    val arguments = ReflectionBridge.arguments()
    // The method is invoked with a null receiver, so it must be static, and its result is cast to
    // Long as the event timestamp.
    val method = ReflectionBridge.method(846033896485340060L, key)
    val eventTime = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflective wrapper so the caller sees the exception thrown by the method
      // itself.
      throw e.targetException
    }

    // A left-button event that is not a popup trigger, with the left-button modifier set and the
    // given click count.
    val clickEvent = ClickListener.SyntheticClickEvent(this, eventTime, InputEvent.BUTTON1_DOWN_MASK, point.x, point.y, clickCount, false,
                                                       MouseEvent.BUTTON1)

    IdeEventQueue.getInstance().dispatchEvent(clickEvent)
  }

  /**
   * Returns false for a null component or one without a window. Otherwise it returns true when the
   * window or any of its owners is a modal dialog, or when the window's root pane carries either
   * of two client-property markers.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    val key = 52360739545187L
    if (component == null) return false
    val windowAncestor = SwingUtilities.getWindowAncestor(component) ?: return false
    if (isWindowOrItsAncestorModal(windowAncestor)) return true

    // a settings host window is treated like a modal one
    if ((windowAncestor as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) return true

    // Any non-null value of this decoded key counts, whereas the settings-host property must equal
    // true.
    if ((windowAncestor as? RootPaneContainer)?.rootPane?.getClientProperty(decodeString(793235640 - 1537, 793235640 - 7057, key.toInt())) != null) return true

    return false
  }

  /**
   * Walks up the owner chain recursively. A non-modal dialog or a plain window defers to its
   * owner, and reaching a window with no owner gives false.
   */
  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog)
      if (window.isModal) return true
    return window.owner?.let { isWindowOrItsAncestorModal(it) } ?: false
  }

  /**
   * Both dimensions must be positive, so 0x20 or a negative width counts as empty.
   */
  private fun Dimension.isNotEmpty(): Boolean = this.width > 0 && this.height > 0

  // encoded string table and the lazily filled cache of decoded strings
  private val encodedStrings: Array<String?>
  /**
   * Both arrays have 20 slots. decodedStrings starts all null and is filled by decodeString the
   * first time each slot is requested.
   */
  private val decodedStrings: Array<String?>

  // the table is read from two encoded blocks made of length-prefixed segments
  init {
    // Splits two blocks into segments. After each segment comes one character whose code is the
    // length of the next segment, and each block's first length is set before reading it. Every
    // character is XORed with the block key XORed with a mask cycling over seven values by
    // position, and each result is interned into the next slot.
    val strings = arrayOfNulls<String>(20)
    var count = 0
    var data = ""
    var length = data.length
    var segmentLength = 6
    var position = -1
    var blockKey = 23
    var lastBlock = false
    while (true) {
      // position starts at -1, so the first read begins at 0. Later increments step over the
      // length character.
      position++
      val chars = data.substring(position, position + segmentLength).toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 53
          1 -> 106
          2 -> 50
          3 -> 92
          4 -> 107
          5 -> 122
          else -> 66
        }
        chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      position += segmentLength
      // While characters remain, the one at position gives the next segment's length.
      if (position < length) {
        segmentLength = data[position].code
        continue
      }
      // The second block sets lastBlock, so the loop ends after it instead of restarting.
      if (lastBlock) break
      data = ""
      length = data.length
      segmentLength = 33
      position = -1
      blockKey = 26
      lastBlock = true
    }
    // Kotlin runs initialisers in textual order, so decodeShifts below is still unset at this
    // point and nothing in init may call decodeString.
    encodedStrings = strings
    decodedStrings = arrayOfNulls(20)
  }

  /**
   * Indexed by the low byte of a slot's first character. An index past the end of the table falls
   * back to 107 in decodeString.
   */
  private val decodeShifts: IntArray = intArrayOf(0xE, 0x2A, 0xD8, 0x38,
                                                  0x9, 0x29, 0x5F, 0x25,
                                                  0x16, 0xC8, 0xA6, 0x19,
                                                  0x69, 0xB5, 0xF2, 0xA5,
                                                  0x7B, 0xCE, 0x43, 0xC0,
                                                  0xED, 0x17, 0x91, 0x33,
                                                  0x58, 0x92, 0x26, 0xBC,
                                                  0x61, 0xF, 0x48, 0x74,
                                                  0x4C, 0xC3, 0x1B, 0x4F,
                                                  0xDD, 0x99, 0x8F, 0x2D,
                                                  0xD6, 0xA4, 0xB3, 0x78,
                                                  0xC4, 0x6C, 0x7E, 0xC6,
                                                  0xBE, 0x6F, 0x13, 0x93,
                                                  0x94, 0x53, 0xBA, 0xEE,
                                                  0xA, 0x76, 0x54, 0xA2,
                                                  0xB4, 0x4D, 0x86, 0xD5,
                                                  0x3, 0x2, 0x12, 0x9D,
                                                  0x3F, 0xDE, 0xF3, 0xAD,
                                                  0xD2, 0x65, 0x47, 0x5A,
                                                  0x60, 0xBF, 0x8, 0x6,
                                                  0xAE, 0x5B, 0x95, 0xFE,
                                                  0x8D, 0x42, 0xD7, 0x27,
                                                  0xB1, 0xF8, 0x81, 0x35,
                                                  0xEB, 0xE7, 0xA9, 0x57,
                                                  0x11, 0x59, 0xC1, 0x21,
                                                  0x15, 0x3C, 0x3E, 0x64,
                                                  0xAF, 0x9E, 0x7F, 0xDC,
                                                  0x90, 0x23, 0x7A, 0xAC,
                                                  0xF0, 0x4E, 0xF9, 0x70,
                                                  0x5D, 0xDF, 0x7D, 0xC,
                                                  0xB6, 0xE1, 0x77, 0x41,
                                                  0xE0, 0x32, 0xB2, 0xC7,
                                                  0xE4, 0xCA, 0xD4, 0x3B,
                                                  0x55, 0x46, 0x2C, 0x66,
                                                  0xE6, 0x5C, 0x82, 0x5E,
                                                  0xF6, 0x89, 0x87, 0x1C,
                                                  0x44, 0xCC, 0xE8, 0xD3,
                                                  0x1D, 0x36, 0xD0, 0x73,
                                                  0x1F, 0x98, 0xDB, 0xE3,
                                                  0x9B, 0xDA, 0x40, 0x6E,
                                                  0xF5, 0xF4, 0xC5, 0xD1,
                                                  0xFF, 0xEA, 0xF7, 0xF1,
                                                  0x56, 0xB8, 0x83, 0xE2,
                                                  0xAA, 0x20, 0xD9, 0xA7,
                                                  0x3D, 0xB7, 0x63, 0x4B,
                                                  0x51, 0x9A, 0x67, 0x2E,
                                                  0xBD, 0x10, 0x75, 0x28,
                                                  0x2B, 0xD, 0x62, 0x97,
                                                  0x24, 0xAB, 0x8E, 0xA0,
                                                  0x4A, 0xEF, 0x6D, 0xC2,
                                                  0xA3, 0xBB, 0x2F, 0xE5,
                                                  0x3A, 0x9F, 0x85, 0x30,
                                                  0x72, 0x1, 0xFC, 0xFA,
                                                  0x7C, 0x39, 0xC9, 0x14,
                                                  0xE9, 0xA1, 0x9C, 0xFB,
                                                  0xB9, 0x7, 0x71, 0x50,
                                                  0xCB, 0x18, 0xEC, 0x8A,
                                                  0x68, 0x52, 0x79, 0x96,
                                                  0xCD, 0x80, 0x5, 0x6A,
                                                  0x45, 0x4, 0xFD, 0x34,
                                                  0xCF, 0xB, 0x31, 0x8C,
                                                  0x1A, 0x8B, 0x22, 0x1E,
                                                  0x37, 0xA8, 0x88, 0x49,
                                                  0x84, 0x0)

  /**
   * The slot is slotSeed XOR key XOR a constant, kept to 16 bits, and must fall within the 20
   * filled slots. Two running keys, one for even positions and one for odd, start from the low and
   * the next byte of keySeed XOR key minus the shift, wrapped into 0..255. For example, a byte of
   * 10 with shift 20 gives -10, which wraps to 246.
   */
  private fun decodeString(slotSeed: Int, keySeed: Int, key: Int): String {
    val slot = (slotSeed xor key xor 0x2AC6) and 0xFFFF
    val cached = decodedStrings[slot]
    if (cached != null) {
      return cached
    }
    val chars = encodedStrings[slot]!!.toCharArray()
    val shift = decodeShifts.getOrElse(chars[0].code and 255) { 107 }
    val mixedKey = keySeed xor key
    var evenKey = (mixedKey and 0xFF) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixedKey and 0xFFFF) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The shift pair rotates the byte right by 3, so 1 becomes 32, and it is then XORed with
        // the freshly decoded character. Each key therefore depends on the text already decoded at
        // its parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
      } else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
      }
    }
    val decoded = String(chars).intern()
    // The cache is keyed only by slot, so later calls for the same slot return this string
    // whatever keySeed they pass.
    decodedStrings[slot] = decoded
    return decoded
  }
}
