/*
 * Drags selected project-view nodes out of the thin-client tree as a payload that holds the first
 * node's name and the ids of all selected nodes. Dragging follows the base class's sequence:
 * canStartDragging, then startDragging builds the payload, getName labels it, and dragDropEnd runs
 * when the gesture ends. When no drop target accepted the drop and it landed outside the IDE
 * window, the ids go to the backend as a copy request to the client file system. Bundle keys for
 * the label of a local-files payload come from a lazily filled string table held in the companion
 * object.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * This only checks that something is selected, of any type, so startDragging can still return
   * null and cancel the drag.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean = pane.selectedUserObjects.any()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selected objects that are not ThinClientProjectViewNode are dropped, and if none are left
    // the drag is refused.
    val nodes = pane.selectedUserObjects
      .mapNotNull { it as? ThinClientProjectViewNode }
      .ifEmpty { return null }
    val name = nodes.first().name
    // Nodes without an id are skipped, so selecting two nodes of which one has a null id gives one
    // id, and the name still comes from the first node.
    val ids = nodes
      .mapNotNull { it.id }
      .takeIf { it.any() }
      ?: return null

    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val data = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> data.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(data)

      else -> null
    }
  }

  /**
   * Both events are needed, because the drag event carries the payload and the drop event carries
   * the screen location and the success flag.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    dragEvent ?: return
    dropEvent ?: return
    // A drop that some target accepted needs nothing more, so only drops no target accepted are
    // sent to the backend.
    if (dropEvent.dropSuccess) return
    val data = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
    // The work is tied to the pane binding's lifetime and starts on the EDT, because it reads
    // Swing component geometry.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The point is converted in place from screen coordinates to root-pane coordinates, and
      // contains only gives a correct answer after this step.
      SwingUtilities.convertPointFromScreen(point, rootPane)
      // Don't send anything to the backend if the element was dragged and dropped back to the project view component.
      if (rootPane.contains(point)) return@launch
      val action = createProjectViewToClientFsDndRequest(data) ?: return@launch
      // The backend call is moved off the EDT so it does not block the UI.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Every id is sent in one copy request with no ordering.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * Builds a label from the first dragged file's name and the number of other files, so three
   * files give the first file's name and 2; if the file list is missing, unreadable or empty, a
   * fixed message is returned instead.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val flavor = DataFlavor.javaFileListFlavor
    val transferable = data.filesTransferable
    val files = (if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
                  try {
                    transferable.getTransferData(flavor) as? List<*>
                  }
                  catch (e: UnsupportedFlavorException) {
                    null
                  }
                  catch (e: IOException) {
                    null
                  }
                }
                else null)
                  ?.takeIf { it.isNotEmpty() }
                ?: return PlatformFrontendSplitBundle.message(decryptString(-696002984, 696016039, 117853206601599L.toInt()))

    return PlatformFrontendSplitBundle.message(decryptString(-696002985, 695998783, 117853206601599L.toInt()),
                                               (files.first() as File).name, files.size - 1)
  }

  companion object {
    // Per-position mask applied while unpacking the encrypted string table
    private val SEGMENT_MASK = intArrayOf(98, 43, 78, 123, 91, 117, 76)

    // Key substitution table indexed by the low byte of the first encrypted char
    private val DECRYPTION_TABLE = intArrayOf(
      88, 69, 186, 76, 42, 29, 143, 107, 213, 73,
      243, 230, 110, 183, 162, 114, 45, 82, 155, 197,
      180, 231, 215, 136, 128, 96, 130, 172, 228, 141,
      219, 74, 248, 108, 83, 158, 7, 39, 38, 5,
      227, 140, 221, 222, 122, 93, 188, 123, 253, 146,
      56, 173, 15, 195, 116, 33, 241, 78, 75, 117,
      105, 168, 200, 119, 189, 208, 153, 132, 37, 102,
      151, 23, 10, 247, 174, 40, 135, 64, 61, 160,
      28, 184, 124, 249, 81, 65, 170, 204, 157, 129,
      156, 113, 237, 97, 220, 95, 62, 226, 43, 31,
      171, 19, 142, 3, 246, 118, 190, 187, 60, 167,
      121, 138, 206, 14, 91, 207, 202, 165, 214, 63,
      218, 18, 131, 255, 54, 104, 17, 177, 185, 203,
      126, 205, 232, 13, 90, 150, 161, 49, 254, 59,
      169, 92, 179, 244, 175, 225, 46, 32, 127, 198,
      51, 211, 147, 0, 1, 125, 217, 159, 30, 120,
      21, 47, 210, 25, 35, 12, 55, 84, 22, 233,
      99, 164, 192, 199, 252, 196, 139, 9, 236, 50,
      209, 178, 53, 223, 41, 229, 72, 166, 4, 137,
      115, 27, 182, 36, 111, 24, 250, 148, 224, 98,
      71, 70, 234, 52, 106, 87, 101, 16, 20, 144,
      181, 238, 34, 109, 154, 2, 134, 163, 152, 201,
      85, 242, 77, 103, 245, 26, 216, 100, 57, 235,
      79, 48, 193, 86, 6, 149, 44, 212, 80, 112,
      145, 67, 176, 58, 191, 240, 66, 68, 133, 89,
      8, 11, 251, 239, 94, 194
    )

    /**
     * The table is filled once by init, and decryptString then reads it by index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Each segment is read as chunks, and the char after a chunk gives the length of the next one.
     * Each char is XORed with the segment key combined with SEGMENT_MASK by position modulo 7.
     */
    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      // Each segment is a sequence of chunks, every chunk preceded by its length char
      for ((segment, firstLength, key) in listOf(Triple("", 4, 85), Triple("", ')'.code, 98))) {
        var length = firstLength
        var pos = -1
        while (true) {
          pos++
          val chars = segment.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= segment.length) break
          length = segment[pos].code
        }
      }
      encryptedStrings = strings
      // Decoded values are cached here by the same index, so each entry is decoded at most once.
      decryptedStrings = arrayOfNulls(10)
    }

    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // The table index comes only from selector and salt, and seed affects only the key bytes.
      val index = (selector xor salt xor 0x920) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first char's low byte picks a table byte, and that byte is subtracted from both
        // starting keys.
        val key = DECRYPTION_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The subtraction wraps into 0..255, so a low byte of 10 with a table byte of 20 gives
        // 246.
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate key streams, taken from the low and high bytes of
        // seed xor salt.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 bits within a byte and then XORed with the char just
            // decoded, so each key byte depends on the output decoded before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning the result and storing it in the cache lets later calls return the same
        // instance without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
