/*
 * Builds a patch that carries the current text and caret state of a list of text controls for one
 * client session, then schedules markup recovery for the affected documents and editors.
 * getEditorStates opens an accumulating session on the session's patch engine and asks each
 * resolvable synchronizer to emit its initial state. It then returns the patch built from that
 * session. If no patch was active beforehand and some are still open afterwards, it logs an error
 * and closes them all. Its log and assertion texts come from a string table that decodeString
 * decodes lazily and caches by slot.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

// Per-position masks used when unpacking the encrypted string table.
private fun segmentMask(position: Int): Int = when (position % 7) {
  0 -> 39
  1 -> 24
  2 -> 47
  3 -> 107
  4 -> 110
  5 -> 89
  else -> 48
}

// Substitution table selecting the initial keys from the first character of an encrypted string.
private val KEY_TABLE: IntArray = intArrayOf(
  228, 210, 41, 15, 170, 207, 75, 205, 100, 214,
  178, 25, 87, 232, 151, 19, 123, 47, 149, 193,
  31, 63, 81, 191, 231, 54, 111, 46, 244, 245,
  141, 196, 49, 121, 217, 93, 18, 183, 138, 113,
  241, 117, 1, 190, 168, 144, 48, 169, 239, 105,
  142, 238, 14, 115, 156, 96, 221, 136, 66, 2,
  127, 6, 150, 60, 158, 126, 55, 209, 78, 120,
  89, 97, 71, 219, 80, 197, 173, 134, 148, 65,
  208, 201, 229, 224, 143, 164, 182, 130, 51, 203,
  161, 32, 152, 10, 23, 118, 185, 53, 147, 237,
  11, 13, 139, 61, 82, 180, 119, 187, 188, 223,
  154, 4, 165, 36, 33, 172, 104, 145, 28, 160,
  240, 243, 110, 246, 213, 122, 247, 39, 248, 250,
  40, 189, 146, 181, 26, 177, 109, 162, 99, 59,
  57, 112, 222, 204, 175, 86, 218, 236, 85, 230,
  44, 9, 101, 62, 3, 84, 116, 107, 235, 56,
  20, 27, 132, 72, 58, 216, 94, 50, 159, 131,
  5, 192, 206, 226, 98, 95, 215, 64, 38, 254,
  225, 125, 128, 155, 200, 0, 212, 227, 73, 108,
  103, 88, 211, 176, 17, 198, 140, 202, 90, 199,
  163, 69, 42, 137, 133, 106, 251, 234, 184, 34,
  70, 233, 166, 7, 30, 37, 74, 186, 8, 194,
  21, 129, 22, 249, 83, 67, 195, 253, 43, 124,
  79, 35, 135, 12, 16, 167, 24, 171, 242, 114,
  153, 76, 29, 102, 77, 252, 220, 45, 179, 52,
  91, 68, 157, 174, 255, 92,
)

private val encodedStrings: Array<String?> = unpackStrings()
private val decodedStrings: Array<String?> = arrayOfNulls(17)
private val LOG: Logger = Logger.getInstance(BackendEditorHost::class.java)

private fun unpackStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(17)
  // Both chunks write into one 17-slot array, and the second chunk starts at the count returned by
  // the first, so their entries follow each other without overlap.
  val count = unpackChunk("", '\u001b'.code, 114, strings, 0)
  unpackChunk("", '\r'.code, 31, strings, count)
  return strings
}

// Splits a chunk into length-prefixed segments and unmasks each one.
private fun unpackChunk(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
  var count = start
  var length = firstLength
  var offset = 0
  while (true) {
    // Each segment is unmasked per character with key xor segmentMask(position), so the mask
    // repeats every 7 characters of a segment.
    val chars = data.substring(offset, offset + length).toCharArray()
    var position = 0
    do {
      chars[position] = (chars[position].code xor (key xor segmentMask(position))).toChar()
      position++
    }
    while (position < chars.size)
    target[count++] = String(chars).intern()
    offset += length
    if (offset >= data.length) return count
    // After each segment, one character holds the next segment's length and is skipped. The loop
    // returns once the offset reaches the end of the data.
    length = data[offset].code
    offset++
  }
}

// Decrypts an entry of the string table on first use and caches it.
private fun decodeString(id: Int, salt: Int, seed: Int): String {
  // The slot is masked to 16 bits, and decodedStrings caches each slot, so a given entry is
  // decoded once and later calls return the same interned string.
  val slot = (id xor seed xor 0x47d) and 0xffff
  if (decodedStrings[slot] == null) {
    val chars = encodedStrings[slot]!!.toCharArray()
    // The low byte of the first character picks base from KEY_TABLE. Base is subtracted modulo 256
    // from the low and high bytes of salt xor seed to give the even and odd start keys; for
    // example, a low byte of 10 with base 20 gives 10 - 20 + 256 = 246.
    val base = KEY_TABLE[chars[0].code and 0xff]
    val mixed = salt xor seed
    var evenKey = (mixed and 0xff) - base
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - base
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by 3 within one byte and xored with the decoded character, so
        // each key depends on every earlier character of the same parity; for example, key 1
        // rotates to 32.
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

/**
 * Requires a non-empty ids list, though this is checked only when JVM assertions are enabled. Any
 * failure is logged and rethrown, so a patch is returned only on success.
 */
internal suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch {
  val seed = 105854922508523L
  assert(ids.isNotEmpty()) { decodeString(1158527730 + 4516, 1158527730 + 2515, seed.toInt()) }
  LOG.warn(decodeString(1158527730 + 4517, -1158527730 - 10120, seed.toInt()) + session.clientId +
           decodeString(1158527730 + 4514, -1158527730 - 13048, seed.toInt()) + ids)
  val patch = try {
    val editorHost = BackendEditorHost.getInstance(session)

    val engine = session.getEngine()
    val description = decodeString(1158527730 + 4515, 1158527730 + 6552, seed.toInt())
    engine.softAssertThereIsNoActivePatch(decodeString(1158527730 + 4512, -1158527730 - 164, seed.toInt()))
    // Records whether a patch was already active before this call; the cleanup below runs only
    // when none was, so an enclosing patch is left open.
    val nestedSession = engine.hasActivePatch
    val builtPatch = try {
      // use closes the accumulating session even when building the patch throws.
      engine.openAccumulatingSession(false, description).use { accumulator ->
        // The logger's class is resolved through reflective calls
        val lookupArguments = ReflectionBridge.noArgs()
        // The first resolved method is invoked statically. Its result is the receiver of the
        // second method, which returns the class used for the logger; InvocationTargetException is
        // unwrapped so callers see the underlying exception.
        val lookupMethod: Method = ReflectionBridge.resolveMethod(-3795912967893425726L, seed)
        val lookup = try {
          lookupMethod.invoke(null, *lookupArguments)
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val classArguments = ReflectionBridge.noArgs()
        val classMethod: Method = ReflectionBridge.resolveMethod(-3805861948138258918L, seed)
        val loggerClass = try {
          classMethod.invoke(lookup, *classArguments) as Class<*>
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val logger: Logger = Logger.getInstance(loggerClass)
        // A failure for any id stops the loop and is logged, but the patch is still built from
        // whatever was accumulated before it.
        runCatching {
          val scope = accumulator.session.changeScope
          for (id in ids) {
            // Ids without a document synchronizer are skipped entirely, and caret state is sent
            // only when an editor synchronizer exists for the id.
            val synchronizer: DocumentSynchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
            (synchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
            editorHost.tryGetSynchronizer(id)?.sendInitialCaretState() ?: continue
          }
        }.getOrLogException(logger)

        accumulator.session.buildPatchAndClear()
      }
    }
    catch (e: Throwable) {
      // On failure, every session still open is closed, but only if none was active before this
      // call; the exception is then rethrown.
      if (!nestedSession && engine.hasActivePatch) {
        Logger.getInstance(PatchEngine::class.java).error(decodeString(1158527730 + 4525, -1158527730 - 12856, seed.toInt()))
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(cause = decodeString(1158527730 + 4522, -1158527730 - 1270, seed.toInt()) + description)
        }
      }
      throw e
    }
    // The same cleanup applies on the success path, so a session left open by the synchronizers
    // does not outlive this call.
    if (!nestedSession && engine.hasActivePatch) {
      Logger.getInstance(PatchEngine::class.java).error(decodeString(1158527730 + 4511, -1158527730 - -11218, seed.toInt()))
      while (engine.hasActivePatch) {
        engine.closeCurrentSession(cause = decodeString(1158527730 + 4524, 1158527730 - 14099, seed.toInt()) + description)
      }
    }
    // Markup recovery is deferred to the application thread and skipped if the session was
    // disposed in the meantime. The sets collapse documents and editors shared by several ids, so
    // each recovers once.
    application.invokeLater {
      if (session.isDisposed) return@invokeLater

      val documents = HashSet<Document>()
      val editors = HashSet<Editor>()

      for (id in ids) {
        val synchronizer: DocumentSynchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
        documents.add(synchronizer.document)
        val editorSynchronizer: BackendEditorSynchronizer = editorHost.tryGetSynchronizer(id)
                                                            ?: continue
        editors.add(editorSynchronizer.editor)
      }

      val markupHost = BackendMarkupHost.getInstance(session)

      for (document in documents) {
        // Document contributors are looked up per project session, so one document can recover
        // markup in several projects.
        for (projectSession in session.projectSessions) {
          markupHost.getContributor(document, projectSession.project)?.recoverMarkupState()
        }
      }

      for (editor in editors) {
        markupHost.getContributor(editor)?.recoverMarkupState()
      }
    }
    builtPatch
  }
  catch (e: Throwable) {
    LOG.warn(decodeString(1158527730 + 4520, 1158527730 - 1554, seed.toInt()))
    throw e
  }
  LOG.warn(decodeString(1158527730 + 4523, -1158527730 - 11150, seed.toInt()))
  return patch
}
