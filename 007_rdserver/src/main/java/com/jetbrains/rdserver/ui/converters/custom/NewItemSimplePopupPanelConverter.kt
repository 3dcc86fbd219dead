/*
 * Converts a Swing new-item popup panel into a remote UI control tree. It walks the panel's
 * JComponent descendants depth-first, converts each to its model form, and picks the first text
 * box and the first tree grid from the flattened result. Enter in the text box fires the panel's
 * apply action. When the tree has more than one top-level row, Up and Down in the text box move
 * the tree selection cyclically, and a double-click on the tree also applies. If no control
 * results, a localized label is returned, with its bundle key produced by the companion's
 * table-driven string decoder.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {
  override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // Each Swing component is converted and then expanded into its model descendants, so a text
    // box nested inside a converted container is still found by the type filters below.
    val descendants = TreeTraverse.descendantsDfs<JComponent>(component) { it.components.mapNotNull { child -> child as? JComponent }.asSequence() }
      .map { it.toBeModel(trackOptions, lifetime).descendants() }.flatten().toList()

    val textBox = descendants.filterIsInstance<BeTextBox>().firstOrNull()
    // Only the first text box gets the inner-border validation style; when there is none, nothing
    // is set.
    textBox?.validationStyle?.set(ValidationStyle.InnerBorder)

    val tree = descendants.filterIsInstance<BeTreeGrid>().firstOrNull()

    // The wrapper is null when no text box was found, and the apply action is consumed with a null
    // argument.
    val textBoxBehaviorWrapper: BeControl? = textBox?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) {
      component.applyAction.consume(null)
    }

    // With zero or one top-level tree row there is nothing to navigate, so only the text box
    // wrapper is used; a tree without a text box is returned bare, with no double-click handling.
    val beIntermediateControl: BeControl? = when {
      tree == null -> textBoxBehaviorWrapper
      tree.fakeRoot.children.isEmpty() -> textBoxBehaviorWrapper
      tree.fakeRoot.children.size == 1 -> textBoxBehaviorWrapper
      textBoxBehaviorWrapper == null -> tree
      else -> {
        // Auto-scroll to selection keeps a keyboard-selected row in view.
        tree.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)

        // Rows are collected once here, so the navigation list does not include rows added to the
        // tree later.
        val selectableRows = tree.descendantsOfType<BeTreeGridLine>().toList()

        fun selectPrev() {
          val selectedRow = selectableRows.indexOfFirst { it.isSelected.value }
          // When no row is selected, the arrows do nothing, so they never create a first
          // selection.
          if (selectedRow == -1) return

          selectableRows[selectedRow].isSelected.value = false
          // Wraps around: with 4 rows and row 0 selected, Up selects row 3.
          val id = if (selectedRow == 0) selectableRows.size - 1 else selectedRow - 1
          selectableRows[id].isSelected.value = true
        }

        fun selectNext() {
          val selectedRow = selectableRows.indexOfFirst { it.isSelected.value }
          if (selectedRow == -1) return

          selectableRows[selectedRow].isSelected.value = false

          // With 4 rows and row 3 selected, Down selects row 0.
          val id = if (selectedRow == selectableRows.size - 1) 0 else selectedRow + 1
          selectableRows[id].isSelected.value = true
        }


        // The arrow bindings sit on the text box wrapper rather than on the tree.
        val textBoxWithNavigation = textBoxBehaviorWrapper
          .withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) { selectPrev() }
          .withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) { selectNext() }
        val listBehaviorWrapper = tree.withDoubleClick(lifetime = lifetime) { component.applyAction.consume(null) }

        verticalGrid {
          row { textBoxWithNavigation }
          row { listBehaviorWrapper }
        }
      }
    }

    // Fallback when neither a text box nor a tree was found; the message key comes from
    // decryptString.
    return beIntermediateControl ?: label(SplitBackendBundle.message(decryptString(396224610 - 3265, 396224610 - 23451, 1992468601875L.toInt())))
  }

  companion object {
    private val CHUNK_MASKS = intArrayOf(52, 56, 53, 51, 22, 25, 10)

    private val SHIFT_TABLE = intArrayOf(
      177, 102, 128, 171, 220, 70, 211, 88, 133, 236, 212, 242, 137, 209, 81, 240,
      94, 161, 67, 170, 87, 132, 244, 197, 35, 241, 203, 246, 84, 248, 187, 43,
      153, 198, 239, 229, 107, 160, 162, 76, 134, 149, 215, 223, 5, 167, 131, 57,
      108, 120, 91, 20, 100, 138, 7, 217, 141, 166, 199, 19, 158, 129, 118, 13,
      196, 181, 245, 11, 182, 231, 140, 90, 168, 75, 68, 63, 130, 224, 225, 103,
      124, 156, 135, 157, 41, 213, 122, 189, 29, 228, 37, 155, 219, 143, 50, 183,
      55, 0, 112, 52, 9, 45, 188, 101, 174, 193, 61, 201, 33, 191, 237, 154,
      104, 74, 99, 185, 254, 54, 77, 40, 97, 253, 31, 117, 230, 251, 243, 80,
      139, 202, 175, 121, 176, 227, 86, 27, 195, 56, 16, 69, 234, 8, 66, 39,
      250, 159, 233, 163, 126, 25, 152, 53, 17, 15, 30, 238, 173, 150, 62, 192,
      206, 12, 48, 46, 148, 190, 98, 207, 26, 10, 179, 71, 247, 127, 72, 116,
      142, 28, 165, 73, 34, 204, 144, 194, 96, 92, 147, 36, 21, 110, 22, 78,
      18, 218, 210, 79, 226, 23, 146, 151, 14, 42, 169, 252, 235, 65, 89, 216,
      221, 49, 106, 115, 113, 38, 114, 58, 214, 136, 59, 95, 208, 4, 180, 145,
      255, 172, 119, 24, 2, 105, 82, 125, 184, 1, 32, 60, 164, 47, 6, 109,
      85, 205, 51, 83, 200, 222, 64, 186, 232, 93, 3, 111, 44, 178, 123, 249
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed string table: two segments, each chunk XOR-masked with its segment key
    init {
      // Holds eleven slots, and count advances once per chunk decoded.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 9
      var offset = -1
      var segmentKey = 80
      var secondSegment = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          // Each char is XORed with the segment key combined with a mask picked by position mod 7;
          // for example, position 8 uses CHUNK_MASKS[1].
          chars[position] = (chars[position].code xor (segmentKey xor CHUNK_MASKS[position % 7])).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          // After each chunk, the code of the next char gives the next chunk's length, and the
          // increment at the loop top skips past that length char.
          chunkLength = data[offset].code
          continue
        }
        // The first pass switches to the second segment, with key 105 and a first chunk length of
        // 2; the second pass ends the loop.
        if (secondSegment) break
        data = ""
        length = data.length
        chunkLength = 2
        offset = -1
        segmentKey = 105
        secondSegment = true
      }
      encryptedStrings = strings
      // The decoded cache starts empty and is filled lazily by decryptString.
      decryptedStrings = arrayOfNulls(11)
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR a fixed constant.
      val slot = (index xor key xor 0xffffc7b6.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift comes from SHIFT_TABLE, indexed by the low byte of the first stored char.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even and odd keys are the low and second bytes of seed XOR key, each reduced by
        // shift and wrapped back into 0..255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char, its key is rotated right by 3 within 8 bits and XORed with the
            // decoded char, so every output depends on the ones before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is cached, so repeated calls for the same slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
