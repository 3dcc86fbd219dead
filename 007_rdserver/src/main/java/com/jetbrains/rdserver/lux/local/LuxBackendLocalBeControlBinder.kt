/*
 * Decides which Swing components in a Lux-adapted window become backend controls, and binds them.
 * accept filters each component: well-controlizable components and qualifying console, editor and
 * browser panels are accepted with their subtree skipped, and all others are refused. bind
 * requires the adapter's session, converts the component to a model tied to the lifetime,
 * suppresses backend painting for that same lifetime, and returns the model with a host component.
 * The companion object unpacks its message table once when the class is initialized, and decodes
 * each entry only on first use.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import java.awt.Dialog
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
  /**
   * The branches are checked in order and the first match refuses the editor: forbidden editor,
   * diff editor, settings-host window, any modal window in the owner chain, or an enclosing scroll
   * pane.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    return when {
      RemoteTransferUIManager.isBeControlizationForbiddenInLux(component.editor) -> false

      component.editor.editorKind == EditorKind.DIFF -> false

      (adapter.window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true -> false

      isWindowOrItsAncestorModal(adapter.window) -> false

      // Looks at the editor's own component and refuses it if a JScrollPane appears anywhere on
      // its parent chain up to the root.
      isInsideScrollPane(component.editor.component) -> false

      else -> true
    }
  }

  private fun shouldAcceptComponent(component: JComponent): Boolean {
    return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
  }

  private fun isInsideScrollPane(component: Component): Boolean {
    return TreeTraverse.pathToRoot(component) { it.parent }.any { it is JScrollPane }
  }

  override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {
    // This check comes before the type checks, so a well-controlizable component of any class is
    // accepted.
    if (RemoteTransferUIManager.isWellBeControlizable(component)) {
      return ACCEPT_SKIP_SUBTREE
    }

    // The when yields null for other types, or when a type matches but its predicate fails. Null
    // falls through to DO_NOT_ACCEPT.
    when (component) {
      is ConsoleViewImpl -> ACCEPT_SKIP_SUBTREE.takeIf { shouldAcceptComponent(component) }
      is EditorComponentImpl -> ACCEPT_SKIP_SUBTREE.takeIf { shouldAcceptEditor(component, adapter) }
      is JBCefBrowser.MyPanel -> ACCEPT_SKIP_SUBTREE
      else -> null
    }?.let { return it }

    return DO_NOT_ACCEPT
  }

  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
    // Without a session, the error is logged with the adapter and null is returned. Nothing is
    // converted and painting is left untouched.
    val session = adapter.session ?: run {
      logger.error(decryptString(1136507970 - 4944, -1136507970 + 2343, 69296138858467L.toInt()) + adapter)
      return null
    }

    val control = component.toBeModel(
      TrackOptions(session = session, conversionContext = BeConversionContext.LUX),
      lifetime
    )

    // Runs after conversion and uses the same lifetime, so painting comes back when the binding
    // ends.
    suppressPainting(component, lifetime)

    // For editors the host is the editor's scroll pane, not the inner component. Every other
    // component is its own host.
    return LuxBackendLocalBinder.BindingInfo(LxLocalBeControl(control), getHostComponent(component))
  }

  /**
   * The component shouldn't be repainted on the back-end.
   */
  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    // Browser panels are deliberately left alone. Components without an editor are only checked
    // for quick painting, and get a warning instead of suppression.
    when {
      component is EditorComponentImpl -> suppressEditorPainting(component.editor, lifetime)
      component is LanguageConsoleImpl -> {
        // Both casts throw ClassCastException if either editor is not an EditorImpl.
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
      }
      component is ConsoleViewImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
      }
      component is JBCefBrowser.MyPanel -> {}
      !RemoteTransferUIManager.isPaintedQuickly(component) -> {
        logger.warn(decryptString(-601349160 - 60393, -601349160 - 61139, 116186853880050L.toInt()) + component)
      }
    }
  }

  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // Painting is switched off now and switched back on when the lifetime terminates. Neither
    // action runs if the lifetime is no longer alive.
    lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
  }

  private fun getHostComponent(component: JComponent): JComponent {
    return when {
      component is EditorComponentImpl -> component.editor.scrollPane
      else -> component
    }
  }

  private fun isWindowOrItsAncestorModal(window: Window?): Boolean {
    // Follows owner links recursively and returns true at the first modal Dialog. A null window,
    // or a chain that ends without one, gives false.
    return (window is Dialog && window.isModal) || isWindowOrItsAncestorModal(window?.owner ?: return false)
  }

  companion object {
    // Per-position masks applied while unpacking the string table.
    private val STRING_CHUNK_MASKS = intArrayOf(35, 61, 106, 37, 23, 53, 14)

    // Key shift chosen by the first character of a packed string.
    private val STRING_KEY_SHIFTS = intArrayOf(
      178, 36, 16, 55, 92, 124, 156, 248, 41, 76, 223, 62, 111, 46, 250, 60,
      176, 79, 17, 139, 130, 240, 81, 201, 138, 213, 54, 7, 136, 247, 101, 94,
      157, 172, 199, 22, 69, 186, 149, 114, 91, 193, 215, 44, 230, 65, 59, 112,
      218, 239, 196, 159, 15, 32, 188, 217, 63, 222, 47, 107, 204, 135, 103, 175,
      113, 189, 57, 128, 88, 51, 216, 184, 148, 119, 162, 207, 152, 121, 203, 67,
      96, 1, 234, 37, 73, 249, 158, 129, 85, 241, 42, 123, 192, 133, 236, 31,
      80, 160, 170, 50, 126, 100, 106, 120, 252, 198, 104, 97, 78, 24, 131, 200,
      150, 127, 238, 211, 165, 75, 237, 227, 18, 232, 229, 155, 142, 27, 214, 195,
      208, 58, 144, 56, 151, 167, 190, 212, 48, 19, 116, 242, 115, 6, 161, 194,
      225, 108, 179, 166, 13, 181, 185, 164, 251, 180, 209, 210, 169, 71, 34, 174,
      43, 171, 39, 246, 219, 233, 52, 228, 202, 95, 122, 206, 8, 4, 74, 53,
      11, 9, 132, 197, 226, 45, 231, 168, 191, 68, 109, 182, 137, 33, 21, 77,
      3, 14, 177, 89, 61, 255, 26, 86, 254, 134, 153, 10, 12, 205, 147, 245,
      163, 90, 2, 20, 82, 49, 220, 243, 118, 145, 224, 98, 117, 187, 64, 84,
      221, 140, 35, 173, 29, 244, 235, 146, 143, 125, 110, 30, 93, 5, 40, 25,
      72, 87, 253, 83, 28, 102, 141, 38, 105, 99, 66, 70, 0, 183, 23, 154
    )

    /**
     * Companion initializers run in declaration order, so this call must stay below
     * STRING_CHUNK_MASKS, which it reads.
     */
    private val packedStrings: Array<String?> = unpackStrings()
    /**
     * Lazy cache of decoded messages, one slot per packed entry.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)

    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(15)
      // The second segment starts writing at the slot count returned by the first, so the two
      // segments share one array without overlap.
      val count = unpackSegment("", 14, 21, strings, 0)
      unpackSegment("", 2, 47, strings, count)
      return strings
    }

    // Each chunk after the first one is preceded by a character holding its length.
    private fun unpackSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor STRING_CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        // Stops once the offset reaches the end of the data. Otherwise the next character gives
        // the next chunk's length.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot comes from id, key and a constant, masked to 16 bits. A slot is decoded only
      // once, and later calls reuse the cached result.
      val slot = (id xor key xor 0x716) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = packedStrings[slot]!!.toCharArray()
        // The low byte of the first character selects the shift that is subtracted from both
        // starting keys.
        val shift = STRING_KEY_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions start from the low byte of seed xor key, and odd positions from the next
        // byte. Both are wrapped into 0..255, so a byte of 10 with a shift of 20 gives 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3, then XORs in the character just decoded. Each
            // character therefore depends on the earlier decoded characters of the same parity.
            // For example, key 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interning and caching the result lets repeated log calls skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
