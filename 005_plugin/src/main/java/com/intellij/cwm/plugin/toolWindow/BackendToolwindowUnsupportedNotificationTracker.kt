/*
 * Shows a warning banner in the header of tool windows that the backend reports as unsupported,
 * but only while the project has followers. It reacts to three events: a tool window being shown,
 * the follower set changing, and the session being turned off. When followers appear, every
 * existing unsupported window gets the banner, and when the last one leaves, every banner is
 * removed. A per-decorator client property remembers that the user closed a banner, so it is not
 * added again until the session ends. Resource keys and the property name come from an encoded
 * table in the companion object that is decoded lazily.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider
import kotlin.jvm.internal.Ref

internal class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  companion object {
    // Per-string shift, picked by the first character of an encoded entry
    private val SHIFT_TABLE = intArrayOf(
      118, 151, 97, 5, 121, 190, 124, 168, 84, 102, 215, 24, 14, 207, 109, 242,
      83, 72, 47, 221, 236, 178, 186, 238, 184, 2, 104, 112, 148, 73, 144, 103,
      226, 163, 251, 40, 48, 145, 1, 202, 191, 188, 156, 107, 171, 6, 201, 154,
      50, 208, 206, 254, 38, 200, 179, 82, 218, 139, 204, 253, 8, 87, 210, 101,
      85, 21, 126, 98, 152, 157, 233, 155, 224, 0, 243, 138, 55, 9, 142, 35,
      63, 125, 234, 239, 36, 165, 54, 149, 117, 225, 43, 255, 90, 231, 147, 41,
      197, 89, 196, 3, 131, 108, 132, 95, 28, 94, 244, 189, 237, 79, 219, 213,
      19, 177, 174, 217, 193, 10, 42, 65, 96, 12, 76, 18, 53, 45, 105, 181,
      140, 75, 31, 146, 80, 249, 212, 220, 52, 166, 123, 64, 49, 175, 199, 46,
      60, 115, 205, 13, 185, 68, 141, 86, 167, 160, 71, 194, 111, 245, 70, 27,
      59, 88, 74, 172, 162, 44, 7, 67, 56, 136, 164, 81, 110, 216, 26, 77,
      29, 37, 33, 227, 235, 230, 240, 150, 61, 158, 66, 159, 57, 69, 30, 248,
      100, 228, 32, 170, 113, 135, 176, 128, 241, 11, 39, 229, 214, 20, 209, 153,
      116, 91, 222, 22, 25, 232, 92, 4, 161, 17, 246, 143, 211, 119, 120, 134,
      252, 223, 130, 187, 247, 16, 122, 99, 78, 192, 114, 23, 58, 133, 182, 93,
      137, 129, 180, 195, 203, 183, 250, 62, 127, 198, 106, 51, 173, 15, 34, 169
    )

    // Masks applied while unpacking the encoded string table
    private val XOR_MASKS = intArrayOf(100, 51, 29, 65, 127, 88, 56)

    /**
     * Built once, when the companion object initializes; decodeString indexes into it by slot.
     */
    private val encodedStrings: Array<String> = unpackStrings()
    /**
     * Cache of decoded strings, one per slot, so each entry is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(8)

    /**
     * Set to true on a decorator once the user closes its banner; addNotification skips decorators
     * carrying it.
     */
    val KEY: Key<Boolean> = Key.create(decodeString(-1965852634, 1965874110, 1965869676))

    private fun unpackStrings(): Array<String> {
      val result = ArrayList<String>(8)
      unpackInto(result, "", 7, 50)
      unpackInto(result, "", 30, 28)
      return result.toTypedArray()
    }

    // Splits a packed string into entries; each entry after the first is preceded by its length
    private fun unpackInto(result: MutableList<String>, packed: String, firstLength: Int, key: Int) {
      // Entry i is XORed char by char with key xor XOR_MASKS[pos % 7]; for example, position 9
      // uses mask index 2, so that char is XORed with key xor 29.
      var length = firstLength
      var index = 0
      while (true) {
        val chars = packed.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor XOR_MASKS[i % 7])).toChar()
        }
        result.add(String(chars).intern())
        index += length
        if (index >= packed.length) break
        // The char right after an entry is read as the next entry's length, not as content.
        length = packed[index].code
        index++
      }
    }

    // Strings are stored encrypted and decoded on first use
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the slot must land inside the 8-entry cache and table
      // or indexing throws.
      val slot = (index xor salt xor 0xffffb24c.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot].toCharArray()
      // The first char's low byte picks a shift that is subtracted from both starting keys below.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - shift
      // Wraps the key back into 0..255; for example, a low byte of 10 with a shift of 20 gives
      // -10, then 246.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the char just decoded, so each char
          // depends on all earlier decoded chars at the same parity and decoding must run front to
          // back.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
  init {
    val connection = project.messageBus.connect()
    // Throws if the project has no session for the local client.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        if (!hasFollowers()) return
        val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
        if (mode.isUnsupported)
          addNotification(toolWindow)
      }
    })
    // Records whether banners were added for the current follower state, so repeated follower
    // changes only rescan windows when the set turns non-empty or becomes empty.
    val isShown = Ref.BooleanRef()
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      if (hasFollowers()) {
        if (isShown.element) return@advise
        isShown.element = true
        val toolWindowManager = ToolWindowManager.getInstance(project)
        toolWindowManager.toolWindowIds.forEach { id ->
          val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
          val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
          if (mode.isUnsupported)
            addNotification(toolWindow)
        }
      }
      else {
        if (!isShown.element) return@advise
        isShown.element = false
        val toolWindowManager = ToolWindowManager.getInstance(project)
        toolWindowManager.toolWindowIds.forEach { id ->
          val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
          removeNotification(toolWindow)
        }
      }
    }
    // When the session turns off, the dismissal mark is cleared on every created decorator, so
    // banners can reappear in a later session.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      toolWindowManager.toolWindowIds.forEach { id ->
        val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
        // Windows whose content was never created are skipped; addNotification never marks those
        // either.
        toolWindow.contentManagerIfCreated ?: return@forEach
        val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return@forEach
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  private fun hasFollowers(): Boolean {
    return UserManager.getInstance(project).followers.isNotEmpty()
  }

  private fun addNotification(window: ToolWindow) {
    window.contentManagerIfCreated ?: return
    val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    if (ClientProperty.get(decorator, KEY) == true) return
    // An existing header is never replaced, so the banner only goes into an empty slot.
    if (decorator.headerComponent == null) {
      val notification = MyNotification().apply {
        setText(CodeWithMeBackendBundle.message(decodeString(768485392, 768481340, -768501154)))
        toolTipText = CodeWithMeBackendBundle.message(decodeString(768485393, 768485342, -768501154))
        // The check ensures closing does not clear a header that has since been replaced; the mark
        // stops later shows from re-adding the banner.
        setCloseAction {
          if (decorator.headerComponent is MyNotification) {
            ClientProperty.put(decorator, KEY, true)
            decorator.headerComponent = null
          }
        }
      }
      decorator.headerComponent = notification
    }
  }

  /**
   * Clears only this tracker's banner and leaves the dismissal mark in place.
   */
  private fun removeNotification(window: ToolWindow) {
    window.contentManagerIfCreated ?: return
    val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    if (decorator.headerComponent is MyNotification) {
      decorator.headerComponent = null
    }
  }

  /**
   * Subclassed so a header can be recognized as this tracker's banner by type; it uses the warning
   * background colour.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())
}
