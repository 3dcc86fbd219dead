/*
 * Controls which ModCommands a guest client in a remote session may run. Interactive and batch
 * execution both check the whole command tree first. If the caller is a guest and any part of the
 * tree is refused, a single error command runs instead. The caller's identity comes from the
 * editor's client id when an editor is given, and otherwise from the current client id. The
 * message key and the registry key are read from a companion string table, decoded on first use
 * and cached by index.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * An executor which, for guest clients, replaces commands that are not available
 * with an error command.
 */
class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  /**
   * Built once per executor instance. The text is looked up in SplitBackendBundle under a key
   * returned by decodeString.
   */
  private val commandIsNotAvailable = ModCommand.error(SplitBackendBundle.message(decodeString(-1758697260 - 31678, 1758697260 + 28623, 138407079850557L.toInt())))

  /**
   * Read from Registry on every access, so changing the flag affects the next command without
   * recreating the executor.
   */
  private val canShowDialog: Boolean get() = Registry.`is`(decodeString(-1975487040 - -16509, 1975487040 - 15183, 47701882267924L.toInt()))

  /**
   * Only the guest-and-refused case is rewritten. That case runs the error with the same context
   * and editor, which drops the whole command, including any allowed parts of a composite.
   */
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    if (!isGuest(editor) || isAvailableForInteractive(command)) {
      super.executeInteractively(context, command, editor)
    }
    else {
      super.executeInteractively(context, commandIsNotAvailable, editor)
    }
  }

  /**
   * Composites are checked recursively, and an empty composite counts as allowed. One refused
   * child rejects the whole composite: [ModNavigate, ModUpdateSystemOptions] gives false.
   */
  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    if (command is ModCompositeCommand) {
      val commands = command.commands()
      if (commands.isEmpty()) return true
      return commands.all { isAvailableForInteractive(it) }
    }

    // ModUpdateSystemOptions is always refused here. ModShowConflicts and ModEditOptions depend on
    // the registry flag, and every other listed type is allowed.
    return when (command) {
      is ModUpdateSystemOptions -> false

      is ModShowConflicts -> canShowDialog
      is ModChooseAction -> true
      is ModEditOptions -> canShowDialog

      is ModCopyToClipboard -> true
      is ModCreateFile -> true
      is ModDeleteFile -> true
      is ModDisplayMessage -> true
      is ModHighlight -> true
      is ModMoveFile -> true
      is ModNavigate -> true
      is ModNothing -> true
      is ModOpenUrl -> true
      is ModStartRename -> true
      is ModStartTemplate -> true
      is ModUpdateFileText -> true
      is ModUpdateReferences -> true
    }
  }

  /**
   * No editor is passed, so guest detection here relies on ClientId.current alone.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    return if (!isGuest() || isAvailableForBatch(command)) {
      super.executeInBatch(context, command)
    }
    else {
      super.executeInBatch(context, commandIsNotAvailable)
    }
  }

  /**
   * Uses the same rules as the interactive check, except that ModShowConflicts and ModEditOptions
   * are allowed regardless of the registry flag.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean {
    if (command is ModCompositeCommand) {
      val commands = command.commands()
      if (commands.isEmpty()) return true
      return commands.all { isAvailableForBatch(it) }
    }

    return when (command) {
      is ModUpdateSystemOptions -> false

      is ModShowConflicts -> true
      is ModChooseAction -> true
      is ModEditOptions -> true

      is ModCopyToClipboard -> true
      is ModCreateFile -> true
      is ModDeleteFile -> true
      is ModDisplayMessage -> true
      is ModHighlight -> true
      is ModMoveFile -> true
      is ModNavigate -> true
      is ModNothing -> true
      is ModOpenUrl -> true
      is ModStartRename -> true
      is ModStartTemplate -> true
      is ModUpdateFileText -> true
      is ModUpdateReferences -> true
    }
  }

  private fun isGuest(editor: Editor? = null): Boolean {
    // If there is no editor, or no client id comes back for it, the current client id is used.
    val clientId = editor?.let { ClientEditorManager.getClientId(it) } ?: ClientId.current
    // When no application session exists for the id, the caller is treated as not a guest, so its
    // commands pass through unfiltered.
    return ClientSessionsManager.getAppSession(clientId)?.isGuest ?: return false
  }

  private companion object {
    // Per-position masks used when unpacking the packed string blobs
    private val UNPACK_MASKS = intArrayOf(28, 37, 44, 65, 71, 124, 52)

    // Offset table indexed by the low byte of an encoded string's first character
    private val DECODE_OFFSETS = intArrayOf(
      23, 155, 153, 160, 217, 170, 139, 199, 136, 189,
      143, 21, 8, 50, 133, 174, 20, 18, 138, 17,
      103, 137, 128, 3, 105, 141, 97, 38, 65, 30,
      120, 68, 115, 140, 213, 127, 55, 94, 33, 28,
      41, 197, 162, 78, 69, 241, 85, 218, 216, 201,
      24, 240, 92, 190, 181, 124, 163, 203, 171, 10,
      250, 135, 114, 251, 6, 158, 87, 151, 106, 9,
      98, 60, 175, 167, 117, 49, 221, 145, 32, 180,
      1, 14, 242, 147, 43, 22, 89, 209, 159, 177,
      226, 113, 40, 172, 46, 173, 77, 80, 53, 27,
      104, 142, 185, 66, 165, 11, 116, 192, 178, 229,
      247, 54, 236, 255, 179, 188, 96, 93, 35, 4,
      238, 19, 243, 71, 227, 233, 122, 31, 245, 154,
      205, 149, 146, 126, 7, 224, 150, 44, 232, 252,
      187, 234, 237, 208, 214, 219, 206, 57, 204, 239,
      184, 79, 58, 130, 83, 148, 42, 121, 186, 62,
      246, 144, 119, 215, 254, 110, 16, 26, 99, 152,
      90, 228, 125, 169, 194, 134, 176, 111, 86, 29,
      210, 73, 230, 52, 166, 223, 36, 25, 220, 81,
      198, 196, 76, 191, 47, 235, 2, 101, 253, 225,
      51, 118, 72, 123, 222, 63, 244, 193, 231, 56,
      95, 207, 195, 100, 182, 112, 168, 107, 37, 211,
      132, 59, 64, 183, 202, 248, 67, 129, 45, 88,
      12, 70, 131, 212, 0, 75, 156, 48, 91, 84,
      161, 82, 34, 61, 200, 5, 39, 15, 102, 249,
      108, 164, 13, 109, 157, 74
    )

    /**
     * Holds the encoded entries filled once in init. stringCache stores the decoded form at the
     * same index.
     */
    private val stringTable: Array<String?>
    private val stringCache: Array<String?>

    init {
      // Both arrays have 11 slots, so every index that decodeString computes must fall in 0..10.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      count = unpackStrings("", '\u001a', 62, strings, count)
      unpackStrings("", '\u0013', 36, strings, count)
      stringTable = strings
      stringCache = arrayOfNulls(11)
    }

    // Splits a length-prefixed blob into strings, unmasks them and stores them from index start on
    private fun unpackStrings(blob: String, firstLength: Char, key: Int, target: Array<String?>, start: Int): Int {
      // Each segment's length is the char just before it; the first length comes from firstLength.
      // The method returns the next free slot, so one call's result becomes the next call's start.
      var count = start
      var length = firstLength.code
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // The mask cycles every 7 chars. For example, index 8 uses UNPACK_MASKS[1] = 37, so that
          // char is XORed with key ^ 37.
          chars[index] = (chars[index].code xor (key xor UNPACK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        // position now points at the next length char; reaching the end of the blob ends the
        // unpacking.
        if (position >= blob.length) return count
        length = blob[position].code
      }
    }

    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The three arguments and a fixed constant are combined, then masked to 16 bits, to select
      // the slot.
      val index = (id xor seed xor 0xffffdf2b.toInt()) and 0xffff
      if (stringCache[index] == null) {
        val chars = stringTable[index]!!.toCharArray()
        // The low byte of the entry's first encoded char selects the offset that shifts both key
        // bytes.
        val offset = DECODE_OFFSETS[chars[0].code and 0xff]
        val mixed = key xor seed
        // The low byte of key ^ seed drives the even positions and the next byte drives the odd
        // ones. Each has offset subtracted and is wrapped into 0..255; for example, byte 10 with
        // offset 23 gives -13 + 256 = 243.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the decoded char.
            // For example, key 1 becomes 32 before the XOR. Each char therefore depends on the
            // ones before it, so decoding must run front to back.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Storing the result means later calls with the same index skip decoding and return the
        // interned string.
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }
}
