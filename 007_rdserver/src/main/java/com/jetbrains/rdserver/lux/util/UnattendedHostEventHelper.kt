/*
 * Turns remote Lx input events into AWT events for a target window, updates toolkit focus, mouse
 * and selection state according to the event kind, and then hands the event to the IDE event
 * queue. convertAndDispatchLxEvent is the entry point: convertLxEvent builds the AWT event, and
 * for window events it resolves the referenced opposite window. Log texts, the registry key and
 * error messages come from decryptString. That method reads from a string table that unpackStrings
 * fills when the object is initialised, and it caches each result in decryptedStrings.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.controllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

/**
 * Stateless apart from the lazily filled string cache, so every call works only on the session,
 * event and window it is given.
 */
internal object UnattendedHostEventHelper {
  // Rotating mask applied to every packed segment together with its block key
  private val segmentKeys = intArrayOf(13, 125, 89, 24, 125, 38, 31)

  // Maps the first char of an encrypted string to the seed of its key stream
  private val charKeys = intArrayOf(
    209, 137, 62, 242, 193, 210, 218, 136, 92, 251,
    199, 65, 149, 150, 161, 91, 235, 84, 252, 243,
    39, 42, 6, 59, 54, 239, 121, 250, 152, 238,
    23, 36, 122, 174, 82, 219, 146, 93, 56, 184,
    143, 52, 123, 34, 61, 225, 33, 76, 246, 94,
    112, 10, 154, 151, 99, 27, 127, 229, 155, 58,
    60, 104, 69, 118, 106, 135, 110, 211, 64, 145,
    171, 157, 162, 80, 253, 11, 50, 200, 1, 195,
    49, 28, 223, 187, 109, 153, 16, 226, 97, 255,
    47, 3, 79, 120, 140, 66, 217, 180, 158, 130,
    73, 245, 172, 159, 207, 14, 40, 7, 186, 30,
    249, 18, 234, 87, 178, 215, 204, 201, 77, 81,
    9, 179, 88, 101, 57, 114, 5, 0, 183, 75,
    144, 139, 103, 165, 147, 181, 105, 78, 190, 90,
    13, 41, 132, 169, 237, 214, 241, 142, 189, 220,
    196, 31, 96, 37, 233, 71, 166, 228, 129, 95,
    48, 230, 202, 46, 191, 12, 117, 197, 148, 131,
    216, 22, 89, 51, 35, 185, 21, 55, 188, 170,
    231, 98, 74, 254, 100, 111, 156, 194, 134, 221,
    222, 212, 4, 192, 205, 17, 70, 133, 72, 203,
    108, 113, 244, 38, 29, 125, 53, 224, 198, 168,
    43, 32, 2, 116, 206, 19, 115, 248, 240, 227,
    124, 26, 20, 67, 164, 126, 86, 44, 232, 177,
    160, 15, 141, 175, 138, 163, 119, 85, 213, 236,
    102, 45, 167, 107, 208, 176, 68, 25, 63, 182,
    247, 128, 8, 173, 83, 24,
  )

  /**
   * Must stay after segmentKeys and charKeys, because object properties are initialised in
   * declaration order and unpackStrings reads segmentKeys.
   */
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * One cache slot per unpacked string, sized to match the table built by unpackStrings.
   */
  private val decryptedStrings = arrayOfNulls<String>(14)

  private val logger = logger<UnattendedHostEventHelper>()
  private val hostService get() = LuxHostService.getInstance()

  /**
   * Returns null without dispatching anything when conversion yields no event. Otherwise the
   * returned event has already been passed to IdeEventQueue.
   */
  fun convertAndDispatchLxEvent(session: ClientAppSession, lxEvent: LxEvent, target: Window, refEvent: MouseEvent? = null): AWTEvent? {
    val event = convertLxEvent(session.clientId, lxEvent, target, refEvent) ?: return null
    logger.trace { decryptString(284770346, -284760585, -284779684) + lxEvent + decryptString(284770349, -284782213, -284779684) + event }
    when (event) {
      is WindowEvent -> {
        FocusManagerImpl.FOCUS_REQUESTS_LOG.debug { decryptString(284770351, 284758269, -284779684) + event }
        // When this registry flag is on, the toolkit focus peer is left untouched and the event is
        // still dispatched.
        val skipFocusUpdate = Registry.`is`(decryptString(284770350, 284764709, -284779684))
        if (!skipFocusUpdate) {
          when (event.id) {
            WindowEvent.WINDOW_GAINED_FOCUS -> IdeToolkit.getInstance().keyboardFocusManagerPeer.setCurrentFocusedWindow(event.window)
            // Losing focus clears the peer's current focused window rather than pointing it at the
            // opposite window.
            WindowEvent.WINDOW_LOST_FOCUS -> IdeToolkit.getInstance().keyboardFocusManagerPeer.setCurrentFocusedWindow(null)
          }
        }
      }
      is MouseEvent -> {
        // The mouse info peer sees the event before the queue dispatches it.
        IdeMouseInfoPeer.processMouseEvent(event, target)
        // The target's peer is cast to LuxWindowPeer here, and on exit the cursor is refreshed at
        // once instead of waiting for a later update.
        if (event.id == MouseEvent.MOUSE_EXITED) {
          (AWTAccessor.getComponentAccessor().getPeer(target) as LuxWindowPeer).updateCursorImmediately()
        }
      }
      else -> {
        // The selection is made before dispatch, so the component gets this event with the
        // previous character already selected.
        if (lxEvent is LxInputMethodEvent && lxEvent.selectPreviousCharacter) {
          selectPreviousCharacter(event.source)
        }
      }
    }
    IdeEventQueue.getInstance().dispatchEvent(event)
    return event
  }

  /**
   * With the caret at offset 5, offsets 4 to 5 are selected. At offset 0 nothing changes, and
   * sources of any other type are ignored.
   */
  private fun selectPreviousCharacter(c: Any?) {
    if (c is EditorComponentImpl) {
      val editor = c.editor
      val caretOffset = editor.caretModel.offset
      if (caretOffset <= 0) return
      editor.selectionModel.setSelection(caretOffset - 1, caretOffset)
    }
    else if (c is JTextComponent) {
      val dot = c.caret.dot
      if (dot > 0) {
        c.select(dot - 1, dot)
      }
    }
  }

  /**
   * Chooses the conversion by event subtype. An unknown subtype fails through error with an
   * IllegalStateException.
   */
  private fun convertLxEvent(clientId: ClientId, e: LxEvent, target: Window, refEvent: MouseEvent?): AWTEvent? =
    when (e) {
      is LxKeyEvent -> e.fromLx(clientId, target)
      is LxMouseEventBase -> e.fromLx(clientId, target, false, refEvent)
      is LxInputMethodEvent -> e.fromLx(clientId, target)
      is LxWindowEvent -> e.fromLx(clientId, target) {
        // Maps a window reference to a Window: null stays null, IDE frame and non-Lux refs become
        // the last focused IDE window, and a Lux ref becomes its adapter's window, or null if no
        // adapter exists.
        when (it) {
          null -> null
          is LxIdeFrameRef, is LxNonLuxWindowRef -> IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
          is LxLuxWindowRef -> hostService.getAdapter(it.id)?.window
          is LxPopupWindowRef -> application.controllerSessionOrNull?.let { session ->
            it.id.let { popup -> BackendBeAbstractPopup.getPopupWindow(popup, session) }
          } ?: run {
            // Reached when there is no controller session or the popup lookup returns null, and
            // the opposite window is then left null.
            logger.warn(decryptString(277090866, 277110280, -277100211) + it.id + decryptString(277090867, -277104304, -277100211))
            null
          }
          else -> error(decryptString(277090868, 277086479, -277100211) + it)
        }
      }

      else -> error(decryptString(-1590726223, 1590740350, 1590733517) + e)
    }

  /**
   * The second block starts writing at the slot count returned by the first block, so the two
   * blocks fill the table one after the other.
   */
  private fun unpackStrings(): Array<String?> {
    val result = arrayOfNulls<String>(14)
    val count = unpackBlock("", 7, 63, result, 0)
    unpackBlock("", 20, 92, result, count)
    return result
  }

  // A block holds segments, each preceded by its length char (the first one's length is given)
  private fun unpackBlock(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var position = 0
    while (true) {
      // Segments are cut from the blob in order, and position always points just past the previous
      // segment or its length char.
      val chars = blob.substring(position, position + length).toCharArray()
      var j = 0
      do {
        // The mask index restarts at 0 for every segment, so character j = 8 uses segmentKeys[1]
        // combined with the block key.
        chars[j] = (chars[j].code xor (key xor segmentKeys[j % 7])).toChar()
        j++
      } while (j < chars.size)
      target[count++] = String(chars).intern()
      position += length
      // Returns the next free slot once the blob is used up, and unpackStrings uses that value as
      // the start of the next block.
      if (position >= blob.length) return count
      // Every segment after the first takes its length from the code of the single char that comes
      // before it.
      length = blob[position].code
      position++
    }
  }

  // Decodes a packed string on first use and caches it in its slot
  private fun decryptString(index: Int, salt: Int, key: Int): String {
    // Only the low 16 bits of index xor key xor the constant pick the slot, and that slot must be
    // below 14.
    val slot = (index xor key xor 0xffffdb75.toInt()) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first stored char selects the seed that is subtracted from both starting
    // keys.
    val seed = charKeys[chars[0].code and 0xff]
    val mixed = salt xor key
    // Wraps into 0..255. For example, a low byte of 10 with seed 20 gives -10, which becomes 246.
    var evenKey = (mixed and 0xff) - seed
    if (evenKey < 0) {
      evenKey += 256
    }
    // The odd key comes from the second byte of salt xor key and uses the same wrap.
    var oddKey = ((mixed and 0xffff) ushr 8) - seed
    if (oddKey < 0) {
      oddKey += 256
    }
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // Rotates the 8-bit key right by 3 (1 becomes 32) and xors in the just-decoded char, so
        // each key depends on the output already produced.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    // The interned result is stored so that later calls with the same slot return it without
    // decoding again.
    val result = String(chars).intern()
    decryptedStrings[slot] = result
    return result
  }

}
