/*
 * Builds a temporary archive of diagnostic logs on the backend and can send it to a client.
 * getLogsFromBackend asks a non-owner session for consent in a dialog, calls collectLogsBackend to
 * build the archive, and sends it through the session's transmission host. collectLogsBackend
 * first gathers logs from the other remote client sessions concurrently, then fills the archive on
 * the IO dispatcher. Log and UI texts come from packed string tables that unpackStrings splits up
 * and decodeString decodes per index on demand, caching each result.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rdserver.SplitBackendBundle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Packed string table of this file, entries are decoded on first use
private val encodedStrings: Array<String?> = unpackStrings("", 34, 63, "", 32, 4, intArrayOf(2, 124, 114, 50, 9, 91, 23), 24)
/**
 * Cache for decoded entries of encodedStrings, indexed the same way; a slot stays null until
 * decodeString first fills it.
 */
private val decodedStrings = arrayOfNulls<String>(24)

private val logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * Client logs are gathered before the archive is created so that collectLogsBackendArchive can
 * receive them. Gathering client logs is cancellable, while writing the archive is not. The caller
 * gets the temporary file and must remove it itself, as getLogsFromBackend does once the send
 * completes.
 */
internal suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // toInt keeps only the low 32 bits of the Long literal; the result seeds every backendString
  // call in this function.
  val seed = 49611994384655L.toInt()
  val clientLogs = if (collectClientLogs) {
    withProgress(project, IdeBundle.message(backendString(-827161529, 827162353, seed)), true) {
      collectClientLogs()
    }
  } else {
    listOf()
  }
  // The archive name prefix depends on whether the process runs as a remote development host.
  val extensionName = if (AppMode.isRemoteDevHost()) backendString(-827161531, -827147789, seed) else backendString(-827161532, -827135507, seed)
  val currentDateTime = SimpleDateFormat(backendString(-827161533, -827139989, seed)).format(Date())
  // The temporary file name is the prefix, a separator and the formatted current time, so archives
  // made at different times get different names.
  val logArchive = FileUtil.createTempFile(extensionName + backendString(-827161534, 827141685, seed) + currentDateTime, backendString(-827161535, 827136464, seed), true)

  withProgress(project, IdeBundle.message(backendString(-827161521, 827150441, seed)), false) {
    // Archive writing runs on the IO dispatcher so that file work does not block the caller's
    // dispatcher.
    withContext(Dispatchers.IO) {
      collectLogsBackendArchive(project, logArchive, clientLogs)
    }
  }
  return logArchive
}

// Runs the action with a background progress bound to the project, or in a plain coroutine scope without a project
private suspend fun <T> withProgress(project: Project?, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T {
  if (project != null) {
    return withBackgroundProgress(project, title, cancellable, action)
  }
  // Without a project there is no progress indicator; coroutineScope runs the action with itself
  // as receiver and returns its result once all child coroutines finish.
  return coroutineScope(action)
}

/**
 * Each triple holds the session's log location or null, the session name, and error text or null.
 * Both nullable parts are handled independently, so one entry can add logs and also log an error.
 */
internal fun archiveUserLogs(userLogs: List<Triple<File?, String, String?>>, prefixGenerator: UniqueNameGenerator, writer: Compressor.Zip): Unit {
  val seed = 72299226822L.toInt()
  userLogs.forEach { (logDir, sessionName, exception) ->
    val sessionLogsPrefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(sessionName))
    if (logDir != null) {
      writer.addAllFromZip(logDir.toPath(), sessionLogsPrefix)
      // The temporary location is removed right after its contents are copied into the zip.
      deleteTempDirectory(logDir.toPath())
    }
    // A failed session is only logged; the loop continues with the remaining entries.
    if (exception != null) logger.error(backendString(715221888, 715206793, seed) + sessionName + backendString(715221889, -715226190, seed) + exception)
  }
}

fun getFingerprints(): FingerprintsData {
  val fingerprintsDto = FingerprintJsonManager().run {
    // Only the fingerprint value of each entry read from the project fingerprint file is kept.
    this.getFingerprints(this.getProjectFingerprintFilePath(), true).map { it.fingerprint }
  }
  return FingerprintsData(fingerprintsDto)
}

/**
 * Returns null when the user declines or when any step throws; the throwable is logged as a
 * warning and not rethrown.
 */
internal suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val seed = 27917408070262L.toInt()
  logger.info(backendString(-120641746, -120637183, seed))
  val clientDescription = session.name
  if (askForLogCollection(projectId, session, clientDescription)) {
    try {
      // A null project id makes collectLogsBackend run without a project-bound progress indicator.
      val project = if (projectId != null) toProject(projectId) else null
      val logFile = collectLogsBackend(project, collectClientLogs = true)
      // The transmission host is read on the EDT.
      val host = withContext(Dispatchers.EDT) {
        session.transmissionHost
      }
      // A fresh random UUID identifies this transfer; the same name and UUID go back in
      // LogFileData so the receiver can match the incoming file.
      val request = FileTransmissionRequest(
        backendString(-120641745, -120635718, seed),
        UUID.randomUUID()
      )
      // The function returns without waiting for the send. handleAsync runs on both success and
      // failure, so the temporary archive is deleted in either case.
      host.sendFileAsync(logFile, request).handleAsync { _,_ ->
        deleteTempDirectory(logFile.toPath())
      }
      return LogFileData(request.name, request.uuid)
    } catch (t: Throwable) {
      logger.warn(backendString(-120641747, 120650732, seed), t)
    }
  }
  return null
}

/**
 * Owners get true at once. Other sessions see an OK/Cancel dialog on the EDT under the local
 * client id, and only the OK button (index 0) yields true; Cancel or any other result declines.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?, remoteSession: ClientAppSession, clientDescription: String): Boolean {
  if (remoteSession.isOwner) return true // the owner is not asked for confirmation
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    (writeIntentReadAction {
      val seed = 137640922352707L.toInt()
      val project = if (projectId != null) toProject(projectId) else null
      return@writeIntentReadAction Messages.showOkCancelDialog(
        project,
        SplitBackendBundle.message(DialogStrings.get(105424968, -105418078, seed), clientDescription, PathManager.getLogPath()),
        PlatformSplitBundle.message(DialogStrings.get(105424970, -105423613, seed)),
        SplitBackendBundle.message(DialogStrings.get(105424973, 105433076, seed)),
        CommonBundle.getCancelButtonText(),
        Messages.getWarningIcon()
      )
    } == 0)
  }
}

@Suppress("DialogTitleCapitalization")
private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  // The current application session is the starting point; its project sessions decide which
  // projects are searched for remote clients.
  val session = ClientSessionsUtil.getCurrentSession(application)
  // Own client id when the current session is remote, so that its project sessions are skipped below
  val selfId = if (session.isRemote) session.clientId else null
  // Remote project sessions from every project are mapped to their app sessions, and distinct
  // keeps one of each. For example, a client attached to two projects yields two project sessions
  // but only one app session.
  val clientSessions = session.projectSessions
    .flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE) }
    .filter { it.clientId != selfId }
    .map { it.appSession }
    .distinct()
  // Progress is sized by the session count, and all sessions are collected concurrently; an empty
  // list leads to no collection work.
  return reportProgress(clientSessions.size) { reporter ->
    clientSessions.mapConcurrent {
      collectSessionLogs(reporter, it)
    }
  }.toList()
}

/**
 * Requests the logs of the given client session and receives them as a file.
 */
internal suspend fun getLogsFromClient(session: ClientAppSession): File {
  val seed = 113086679965353L.toInt()
  val clientDiagnosticsSession = BackendDiagnosticsHost.getInstance(session)
  val clientDescription = session.name

  // A null log answer from the client becomes a LogTransmissionException, so callers never receive
  // a missing file.
  val files = clientDiagnosticsSession.getLog() ?: throw LogTransmissionException(backendString(-191065100, 191057790, seed))
  val title = IdeBundle.message(backendString(-191065097, 191067779, seed))
  // The transfer runs as an indeterminate progress step under the given title.
  return indeterminateStep(title) {
    transferLogs(files, clientDescription, session)
  }
}

/**
 * The mask differs from the one in DialogStrings, so the same selector maps to different indexes
 * in the two tables.
 */
private fun backendString(selector: Int, key: Int, seed: Int): String =
  decodeString(selector, key, seed, 0xcd48, encodedStrings, decodedStrings, backendKeyTable)

// Splits packed text into entries; every entry after the first is prefixed by its length
private fun unpackStrings(first: String, firstLength: Int, firstKey: Int, second: String, secondLength: Int, secondKey: Int, pattern: IntArray, count: Int): Array<String?> {
  val strings = arrayOfNulls<String>(count)
  var next = 0
  // Two packed segments are read in turn, each with its own first-entry length and key; count must
  // cover every entry in both, or the array write fails.
  for ((packed, initialLength, key) in listOf(Triple(first, firstLength, firstKey), Triple(second, secondLength, secondKey))) {
    var length = initialLength
    var position = 0
    while (true) {
      val chars = packed.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        // The pattern is applied cyclically and restarts at each entry; for example, character 9
        // of an entry uses pattern[2].
        chars[i] = (chars[i].code xor (key xor pattern[i % 7])).toChar()
      }
      strings[next++] = String(chars).intern()
      position += length
      if (position >= packed.length) break
      // Each later entry is preceded by one character whose code is that entry's length.
      length = packed[position].code
      position++
    }
  }
  return strings
}

// Decodes one entry of a packed string table and caches the result
private fun decodeString(selector: Int, key: Int, seed: Int, mask: Int, encoded: Array<String?>, decoded: Array<String?>, keyTable: IntArray): String {
  // Only the low 16 bits form the index, e.g. selector 3, seed 0 and mask 1 give index 2; the
  // result must fall within both arrays.
  val index = (selector xor seed xor mask) and 0xffff
  decoded[index]?.let { return it }
  val chars = encoded[index]!!.toCharArray()
  // The first character's low byte picks an offset from the 256-entry table, so any byte value is
  // a valid index.
  val offset = keyTable[chars[0].code and 0xff]
  val mixed = key xor seed
  // The even and odd keys come from the low and second byte of key xor seed, each reduced by the
  // offset and wrapped into 0..255; for example, byte 16 with offset 20 gives -4, wrapped to 252.
  var evenKey = (mixed and 0xff) - offset
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // After each character the key rotates right by 3 within 8 bits and is mixed with the
      // decoded character, so each key depends on the text before it. For example, key 1 rotates
      // to 32.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    } else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val result = String(chars).intern()
  decoded[index] = result
  return result
}

/**
 * Offsets for backendString, indexed by a byte value from 0 to 255.
 */
private val backendKeyTable = intArrayOf(
  72, 76, 82, 151, 117, 244, 127, 147, 203, 142, 19, 9, 122, 189, 184, 119,
  10, 83, 168, 194, 241, 16, 107, 253, 68, 49, 172, 109, 145, 176, 231, 85,
  178, 135, 234, 110, 137, 55, 226, 3, 43, 58, 53, 6, 254, 116, 2, 29,
  89, 185, 7, 8, 171, 70, 192, 245, 24, 12, 209, 54, 230, 243, 60, 45,
  104, 36, 214, 69, 51, 239, 47, 5, 216, 143, 124, 123, 75, 205, 164, 1,
  224, 39, 201, 148, 191, 114, 37, 41, 115, 31, 154, 59, 220, 141, 61, 138,
  98, 251, 80, 144, 126, 21, 213, 48, 121, 132, 14, 46, 199, 212, 167, 94,
  33, 44, 247, 182, 246, 207, 25, 40, 78, 79, 183, 125, 238, 91, 146, 22,
  181, 86, 227, 237, 56, 103, 139, 157, 158, 233, 17, 118, 152, 11, 198, 32,
  20, 223, 180, 38, 200, 202, 136, 74, 128, 187, 242, 90, 100, 219, 81, 165,
  102, 106, 196, 62, 140, 84, 134, 108, 96, 34, 162, 163, 252, 229, 255, 131,
  155, 93, 63, 170, 236, 101, 221, 52, 0, 232, 67, 250, 175, 211, 57, 13,
  4, 71, 88, 190, 97, 248, 204, 92, 179, 156, 208, 153, 113, 111, 30, 18,
  28, 99, 188, 130, 193, 235, 169, 50, 195, 206, 174, 150, 249, 240, 129, 177,
  218, 65, 161, 217, 77, 105, 225, 166, 228, 35, 160, 73, 173, 149, 64, 26,
  27, 222, 87, 159, 133, 66, 95, 112, 210, 215, 120, 15, 186, 23, 197, 42
)

// Packed strings of the log collection dialog, unpacked when the dialog is first shown
private object DialogStrings {
  // One packed segment per key; count 5 sizes both this table and its cache.
  private val encoded = unpackStrings("", 47, 86, "", 24, 126, intArrayOf(116, 63, 68, 68, 107, 111, 35), 5)
  private val decoded = arrayOfNulls<String>(5)
  private val keyTable = intArrayOf(
    39, 170, 27, 152, 250, 52, 76, 54, 123, 218, 21, 146, 162, 251, 184, 3,
    42, 173, 213, 210, 209, 118, 92, 49, 216, 149, 177, 77, 90, 93, 91, 100,
    20, 111, 98, 178, 96, 140, 99, 95, 75, 53, 109, 136, 247, 164, 59, 87,
    63, 245, 33, 231, 40, 134, 112, 82, 201, 79, 189, 2, 108, 248, 88, 46,
    157, 223, 236, 141, 222, 187, 147, 200, 64, 74, 219, 182, 12, 10, 9, 62,
    254, 5, 238, 196, 188, 58, 114, 71, 166, 194, 56, 212, 225, 131, 86, 17,
    235, 227, 215, 195, 26, 190, 38, 50, 198, 208, 120, 252, 15, 169, 145, 180,
    174, 244, 80, 105, 7, 253, 129, 97, 67, 126, 165, 31, 41, 11, 16, 35,
    197, 45, 239, 24, 107, 228, 171, 110, 8, 69, 127, 160, 61, 103, 128, 240,
    191, 168, 57, 19, 132, 84, 89, 73, 233, 243, 122, 55, 158, 14, 203, 205,
    186, 83, 153, 151, 246, 175, 176, 150, 78, 207, 113, 241, 29, 183, 81, 199,
    68, 192, 255, 115, 44, 66, 13, 125, 202, 85, 159, 28, 155, 181, 60, 101,
    156, 6, 37, 217, 51, 185, 242, 143, 23, 30, 139, 133, 36, 163, 230, 124,
    232, 25, 142, 237, 193, 32, 204, 214, 94, 106, 0, 249, 144, 221, 234, 148,
    18, 4, 172, 104, 130, 70, 34, 116, 1, 229, 102, 65, 47, 135, 48, 224,
    226, 220, 43, 161, 72, 138, 137, 179, 119, 117, 154, 206, 121, 22, 211, 167
  )

  // Decodes entries of this object's tables the same way as backendString, but with its own mask,
  // entries and key table.
  fun get(selector: Int, key: Int, seed: Int): String =
    decodeString(selector, key, seed, 0x240a, encoded, decoded, keyTable)
}
