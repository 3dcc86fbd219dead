/*
 * Starts the unattended remote-development host and turns its launch arguments into a running host
 * with connection links. premain and start run the UnattendedStarterUtil steps before the base
 * class. openProjectIfNeeded then sends the frame-created event and routes the arguments through
 * processExternalCommandLine. A zero exit code hands the direct link to onConnectionInitialized,
 * and a non-zero one schedules application exit. processExternalCommandLine parses options,
 * initializes unattended mode, logs and prints links, then either opens the project or postpones
 * the welcome frame. Log and console texts come from a companion string table that decrypt decodes
 * on demand and caches per slot.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.HostLinkPublisher
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ports.FixedHostPort
import com.jetbrains.rdserver.ports.HostPort
import com.jetbrains.rdserver.ports.HostPorts
import com.jetbrains.rdserver.unattendedHost.connection.DirectConnectionDetails
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.api.trace.Tracer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CancellationException

/**
 * Starter of the unattended remote development host.
 */
open class UnattendedHostStarter : IdeStarter() {
  companion object {
    /**
     * Kotlin initializes companion properties in textual order, so both arrays must stay above
     * cliPrefix and canonicalCommandName. Those two call decrypt during initialization, and moving
     * the arrays below them would make decrypt read unset arrays.
     */
    private val encryptedStrings: Array<String?> = loadStrings()
    /**
     * Cache of decoded entries, indexed by the same slot as encryptedStrings; its size of 62
     * matches the table built by loadStrings.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(62)

    @JvmField
    val cliPrefix: String = decrypt(-873126805, 873129510, 7167427286258L.toInt())

    @JvmField
    val canonicalCommandName: String = decrypt(-873126806, 873120747, 7167427286258L.toInt())

    @JvmStatic
    protected val logger = logger<UnattendedHostStarter>()

    /**
     * Built once and shared by start, which passes it to UnattendedStarterUtil, and by
     * processExternalCommandLine for parsing and help output.
     */
    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * Null stays null, so optional positional arguments pass straight through. A relative path
     * resolves against the process working directory, for example "proj" run from /work becomes
     * /work/proj.
     */
    private fun String?.ensureAbsolutePath(): String? {
      if (this == null) return null
      return Paths.get(this).toAbsolutePath().toString()
    }

    // Builds the encoded string table from two blobs of length-prefixed chunks
    private fun loadStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(62)
      var count = 0
      var blob = ""
      var chunkLength = 4
      var position = -1
      var xorKey = 46
      var lastBlob = false
      while (true) {
        // The first chunk's length is the initial chunkLength. Every later chunk is preceded by
        // one length character, which the pre-increment steps over. With length 4 the first chunk
        // is 0..3, position 4 holds the next length, and the next chunk starts at 5.
        position++
        strings[count++] = decodeChunk(blob.substring(position, position + chunkLength), xorKey)
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        // Only two passes happen: after the first blob runs out, the second starts with its own
        // initial length and XOR key, and lastBlob ends the loop when that one is exhausted.
        if (lastBlob) break
        blob = ""
        chunkLength = 43
        position = -1
        xorKey = 49
        lastBlob = true
      }
      return strings
    }

    /**
     * Each character is XORed with xorKey combined with one of seven fixed masks that repeat every
     * seven positions. Decoding is therefore position-dependent, and chunks must be decoded whole,
     * from index 0.
     */
    private fun decodeChunk(chunk: String, xorKey: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 7
          1 -> 21
          2 -> 49
          3 -> 3
          4 -> 120
          5 -> 104
          else -> 36
        }
        chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Interning lets equal decoded strings share one instance.
      return String(chars).intern()
    }

    // Decodes (and caches) the string table entry selected by index and key
    private fun decrypt(index: Int, mask: Int, key: Int): String {
      // The index, key and constant fold into a 16-bit slot. Callers pass index/key pairs that
      // must land inside the 0..61 range of the table.
      val slot = (index xor key xor 0x30a5) and 0xffff
      // Decoding happens only on the first request for a slot; later calls return the cached
      // string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character's low byte selects a seed from a fixed 256-entry permutation, and
        // that seed offsets both running keys below.
        val seed = when (chars[0].code and 0xff) {
          0 -> 76; 1 -> 152; 2 -> 216; 3 -> 32; 4 -> 188; 5 -> 43; 6 -> 219; 7 -> 185
          8 -> 196; 9 -> 79; 10 -> 147; 11 -> 11; 12 -> 78; 13 -> 92; 14 -> 135; 15 -> 205
          16 -> 204; 17 -> 224; 18 -> 50; 19 -> 0; 20 -> 128; 21 -> 108; 22 -> 123; 23 -> 195
          24 -> 37; 25 -> 33; 26 -> 122; 27 -> 141; 28 -> 2; 29 -> 148; 30 -> 104; 31 -> 130
          32 -> 46; 33 -> 179; 34 -> 63; 35 -> 230; 36 -> 83; 37 -> 39; 38 -> 190; 39 -> 218
          40 -> 49; 41 -> 225; 42 -> 255; 43 -> 36; 44 -> 223; 45 -> 70; 46 -> 100; 47 -> 105
          48 -> 12; 49 -> 183; 50 -> 184; 51 -> 221; 52 -> 89; 53 -> 59; 54 -> 69; 55 -> 199
          56 -> 237; 57 -> 71; 58 -> 234; 59 -> 249; 60 -> 161; 61 -> 177; 62 -> 66; 63 -> 121
          64 -> 15; 65 -> 144; 66 -> 114; 67 -> 165; 68 -> 35; 69 -> 21; 70 -> 133; 71 -> 214
          72 -> 172; 73 -> 143; 74 -> 164; 75 -> 174; 76 -> 18; 77 -> 210; 78 -> 220; 79 -> 201
          80 -> 198; 81 -> 142; 82 -> 41; 83 -> 58; 84 -> 178; 85 -> 166; 86 -> 107; 87 -> 155
          88 -> 84; 89 -> 200; 90 -> 153; 91 -> 129; 92 -> 96; 93 -> 56; 94 -> 111; 95 -> 80
          96 -> 6; 97 -> 1; 98 -> 251; 99 -> 23; 100 -> 97; 101 -> 103; 102 -> 110; 103 -> 10
          104 -> 28; 105 -> 180; 106 -> 20; 107 -> 233; 108 -> 44; 109 -> 137; 110 -> 150; 111 -> 87
          112 -> 189; 113 -> 17; 114 -> 115; 115 -> 254; 116 -> 239; 117 -> 99; 118 -> 22; 119 -> 62
          120 -> 136; 121 -> 241; 122 -> 206; 123 -> 98; 124 -> 61; 125 -> 181; 126 -> 248; 127 -> 119
          128 -> 222; 129 -> 193; 130 -> 226; 131 -> 197; 132 -> 132; 133 -> 139; 134 -> 40; 135 -> 106
          136 -> 118; 137 -> 3; 138 -> 19; 139 -> 68; 140 -> 60; 141 -> 162; 142 -> 72; 143 -> 171
          144 -> 145; 145 -> 168; 146 -> 250; 147 -> 82; 148 -> 81; 149 -> 101; 150 -> 215; 151 -> 182
          152 -> 93; 153 -> 88; 154 -> 175; 155 -> 131; 156 -> 207; 157 -> 169; 158 -> 124; 159 -> 146
          160 -> 235; 161 -> 75; 162 -> 229; 163 -> 48; 164 -> 244; 165 -> 55; 166 -> 120; 167 -> 159
          168 -> 238; 169 -> 227; 170 -> 34; 171 -> 176; 172 -> 138; 173 -> 149; 174 -> 57; 175 -> 31
          176 -> 42; 177 -> 246; 178 -> 113; 179 -> 29; 180 -> 77; 181 -> 14; 182 -> 27; 183 -> 156
          184 -> 90; 185 -> 170; 186 -> 73; 187 -> 86; 188 -> 158; 189 -> 252; 190 -> 154; 191 -> 127
          192 -> 243; 193 -> 173; 194 -> 26; 195 -> 5; 196 -> 217; 197 -> 64; 198 -> 52; 199 -> 167
          200 -> 54; 201 -> 9; 202 -> 253; 203 -> 8; 204 -> 91; 205 -> 94; 206 -> 116; 207 -> 192
          208 -> 194; 209 -> 30; 210 -> 53; 211 -> 67; 212 -> 38; 213 -> 151; 214 -> 95; 215 -> 85
          216 -> 112; 217 -> 25; 218 -> 45; 219 -> 203; 220 -> 231; 221 -> 245; 222 -> 213; 223 -> 47
          224 -> 13; 225 -> 236; 226 -> 212; 227 -> 232; 228 -> 16; 229 -> 247; 230 -> 4; 231 -> 242
          232 -> 163; 233 -> 126; 234 -> 117; 235 -> 202; 236 -> 160; 237 -> 134; 238 -> 208; 239 -> 74
          240 -> 209; 241 -> 240; 242 -> 157; 243 -> 7; 244 -> 65; 245 -> 191; 246 -> 125; 247 -> 211
          248 -> 140; 249 -> 109; 250 -> 102; 251 -> 228; 252 -> 24; 253 -> 51; 254 -> 186
          else -> 187
        }
        val mixed = mask xor key
        // The low and second bytes of mask xor key, minus the seed, are wrapped into 0..255. For
        // example, a byte of 10 with a seed of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character its key is
        // rotated right by three bits within a byte and mixed with the decoded character, so each
        // character depends on all earlier ones of the same parity and must be decoded in order.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Subclasses return a non-null name to make start log a warning that includes it.
   */
  protected open fun getLegacyCommandName(): String? = null

  /**
   * Final and always false, so no subclass can run this starter headless.
   */
  final override val isHeadless: Boolean
    get() = false

  override fun premain(args: List<String>) {
    // The utility's premain runs before the base premain; keep this order.
    UnattendedStarterUtil.premain()
    super.premain(args)
  }

  override suspend fun start(args: List<String>) {
    val key = 7611613470495L.toInt()
    if (getLegacyCommandName() != null) {
      logger.warn(decrypt(931426235, -931405636, key) + getLegacyCommandName() + decrypt(931426232, -931409683, key))
    }
    // The default port and shared options go to the utility before the base start runs.
    UnattendedStarterUtil.start(getDefaultPort(), args, cliOptions)
    super.start(args)
  }

  override suspend fun openProjectIfNeeded(args: List<String>,
                                           app: Application,
                                           coroutineScope: CoroutineScope,
                                           publisher: AppLifecycleListener) {
    val key = 66027458134987L.toInt()
    span(decrypt(925905770, 925925372, key)) {
      publisher.appFrameCreated(args)
    }
    // Launched on the scope so the usage trigger does not hold up command-line processing.
    coroutineScope.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    // A null current directory makes the positional paths resolve against the process working
    // directory in ensureAbsolutePath.
    val result = processExternalCommandLine(args, null)
    if (result.exitCode() == 0) {
      // Exit code 0 is taken to mean initialization produced a direct link; the !! turns a missing
      // link into an exception.
      val tcpLink: String = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
      onConnectionInitialized(application.lifetime, tcpLink)
    }
    // The message goes to both the log and stdout. For startup failures it carries the stack text
    // built in processExternalCommandLineReportStartupException.
    val message = result.message()
    if (message != null) {
      logger.info(message)
      println(message)
    }
    if (result.exitCode() != 0) {
      // Exit is queued with invokeLater so it runs after the message above has been logged and
      // printed.
      application.invokeLater { application.exit(true, true, false) }
    }
  }

  /**
   * Returning true lets launch arguments be routed through processExternalCommandLine.
   */
  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Subclasses override this to change the port used when the p option is absent.
   */
  open fun getDefaultPort(): HostPort = HostPorts.DEFAULT

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val stringSeed = 119394773109522L
    val key = stringSeed.toInt()
    val cliParser = DefaultParser()
    // A parse failure returns the help result instead of throwing.
    val cliResult = try { cliParser.parse(cliOptions, args.toTypedArray()) } catch (e: ParseException) {
      return printHelpAndExitWithError(decrypt(-1022739535, 1022737971, key), cliOptions)
    }

    // One option short-circuits to the help result before any startup work.
    if (cliResult.hasOption(decrypt(-1022739536, -1022744393, key))) {
      return printHelpAndExitWithError(decrypt(-1022739521, 1022745623, key), cliOptions)
    }
    logger.info(decrypt(-1022739522, -1022749951, key))

    val unattendedModeManager = UnattendedModeManagerImpl.getInstance()

    // The p value goes through toInt outside any try, so a non-numeric value throws before startup
    // begins.
    val port: HostPort = cliResult.getOptionValue('p')?.let { FixedHostPort(it.toInt()) } ?: getDefaultPort()
    // Without the l option the address stays null, and the choice is left to initUnattendedMode.
    val address: InetAddress? = cliResult.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // Collects notes that are passed to prettyPrintLinks together with the links.
    val errors = mutableListOf<String>()

    // The helper sets a message only when the host was auto-detected, so errors gets that note. An
    // explicit option or a failed detection adds nothing here.
    val host = getSshLinkHost(cliResult).run {
      error?.also(errors::add)
      value
    }
    val user = getSshLinkUser(cliResult).also { it.error?.also(errors::add) }.value
    // A missing SSH-port option records a note and falls back to 22; a present value is parsed
    // again with toInt.
    val sshPort = if (cliResult.getOptionValue(decrypt(-1022739523, 1022733833, key))?.toInt() == null) {
      val message = decrypt(-1022739524, 1022723412, key)
      logger.trace(message)
      errors.add(message)
      22
    }
    else {
      cliResult.getOptionValue(decrypt(-1022739525, -1022736951, key))?.toInt()!!
    }

    // Positional index 1 is the project path and 2 the current directory. With arguments ["cmd",
    // "/p"] the size is 2, so the splash is skipped only if its flag is set, and projectPath is
    // "/p".
    val noSplash = cliResult.hasOption(decrypt(-1022739526, -1022738175, key)) || cliResult.args.size <= 1
    // More than three positional arguments throw IllegalStateException out of this method
    // uncaught.
    check(cliResult.args.size <= 3) { decrypt(-1022739527, 1022751565, key) }
    val projectPath: String? = cliResult.args.getOrNull(1).ensureAbsolutePath()
    val currentDirectory: String? = cliResult.args.getOrNull(2).ensureAbsolutePath()

    val tracer: Tracer = TelemetryManager.getTracer(RDCT)
    // The span covers initialization and link output. Cancellation is rethrown without an error
    // status, other throwables mark it as ERROR, and finally ends it on every path, including the
    // early return below.
    val span = tracer.spanBuilder(decrypt(-1022739546, -1022726003, key)).startSpan()
    try {
      span.makeCurrent().use {
        val details: DirectConnectionDetails = try {
          unattendedModeManager.initUnattendedMode(address, port)
        }
        catch (e: Throwable) {
          // Initialization failure returns exit code 3; the return passes through finally, so the
          // span ends without an error status.
          return processExternalCommandLineReportStartupException(e)
        }

        val pid = ProcessHandle.current().pid()

        println(decrypt(-1022739549, -1022722329, key) + pid)
        logger.info(decrypt(-1022739550, -1022754687, key) + pid)
        logger.info(decrypt(-1022739551, -1022746448, key) + details.address.second)
        // This entry logs a placeholder instead of the actual value.
        logger.info(decrypt(-1022739552, -1022751084, key) + "<hidden>")

        // direct link
        val tcpLink: String = unattendedModeManager.remoteDevDirectLink()!!
        logger.info(decrypt(-1022739537, -1022727925, key) + tcpLink)

        val homePath: String = PathManager.getHomePath()
        logger.info(decrypt(-1022739539, -1022735062, key) + homePath)

        // SSH link only if projectPath is present
        if (projectPath != null) {
          logger.info(decrypt(-1022739540, 1022735117, key) + projectPath)

          // Both URLs come from the same parameters, and the publisher receives both.
          val sshDetails = SshLinkConnectionDetails(homePath, projectPath, host, sshPort, user)

          val gatewayUrl = RemoteDevProtocolUtil.createHttpUrl(sshDetails.toParams())
          logger.info(decrypt(-1022739541, 1022754352, key) + gatewayUrl)

          val splitModeURL = RemoteDevProtocolUtil.createGatewayUrl(sshDetails.toParams())
          logger.info(decrypt(-1022739542, 1022731597, key) + splitModeURL)

          HostLinkPublisher.getInstance().updateLinks(gatewayUrl, splitModeURL)

          prettyPrintLinks(tcpLink, gatewayUrl, splitModeURL, errors)
        } else {
          // Without a project path, only the direct link is printed.
          logger.info(decrypt(-1022739543, -1022736458, key))
          prettyPrintLinks(tcpLink, null, null, errors)
        }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw t
    }
    finally {
      span.end()
    }
    // This second phase sits outside the span; any failure here is also reported as exit code 3.
    try {
      val arguments = ReflectionBridge.packArguments(decrypt(-1022739544, -1022753914, key))
      val method = ReflectionBridge.resolveMethod(718138966969936102L, stringSeed)
      val settingValue = try {
        method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Unwrapping lets the real cause reach the outer catch and be reported, instead of the
        // reflection wrapper.
        throw e.targetException
      }
      // The dialog appears only when the setting converts to true. invokeAndWait keeps this method
      // waiting until the dialog call returns, before any project is opened.
      if (UnattendedModeManagerImpl.toBooleanWithNumerics(settingValue) == true) {
        application.invokeAndWait {
          val dialogKey = 95837278773329L.toInt()
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = decrypt(-621473587, -621472843, dialogKey),
            title = decrypt(-621473586, 621459143, dialogKey),
            options = arrayOf(decrypt(-621473588, 621446933, dialogKey)),
            icon = null,
            doNotAskOption = null
          )
        }
      }
      // With no project to open, or the splash skipped, the welcome frame is postponed on the UI
      // thread.
      if (noSplash || projectPath == null) {
        application.invokeLater { LuxHostService.getInstance().postponeWelcomeFrameShowing() }
      }
      else {
        // Status renewal starts before the project is opened.
        UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()
        val createdProject: Project = unattendedModeManager.openProject(projectPath)
        // The absolute current directory, possibly null, is stored on the project under the link
        // key.
        createdProject.putUserData(UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY, currentDirectory)
        logger.info(decrypt(-1022739561, 1022742723, key) + projectPath + decrypt(-1022739562, 1022733544, key) + createdProject.basePath)
      }
    }
    catch (e: Throwable) {
      return processExternalCommandLineReportStartupException(e)
    }
    return CliResult.OK
  }

  /**
   * Called after the host has been started successfully; does nothing by default.
   */
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {

  }

  /**
   * An explicit option wins and carries no message. Otherwise the host is auto-detected, an
   * IllegalStateException is logged as a warning, other throwables as errors, and a null host
   * falls back to a fixed default.
   */
  private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
    val key = 52966150350974L.toInt()
    cliResult.getOptionValue(decrypt(613652734, 613676712, key))?.also { host ->
      return OptionWithError(host)
    }
    var host: String? = null
    var message: String? = null
    try {
      host = getSshHostAddress()
      message = decrypt(613652733, -613656741, key) + host + decrypt(613652732, -613661845, key)
      logger.trace(message)
    }
    catch (e: IllegalStateException) {
      logger.warn(decrypt(613652723, 613676302, key) + e.message)
    }
    catch (e: Throwable) {
      logger.error(decrypt(613652722, 613653149, key), e)
    }

    return OptionWithError(host ?: decrypt(613652721, -613662534, key), message)
  }

  /**
   * Same flow as getSshLinkHost, applied to the user name.
   */
  private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
    val key = 122884759281352L.toInt()
    cliResult.getOptionValue(decrypt(1449979462, -1449970432, key))?.also { user ->
      return OptionWithError(user)
    }
    var user: String? = null
    var message: String? = null
    try {
      user = getUserName()
      message = decrypt(1449979457, 1449951275, key) + user + decrypt(1449979456, -1449962488, key)
      logger.trace(message)
    }
    catch (e: IllegalStateException) {
      logger.warn(decrypt(1449979459, -1449957054, key) + e.message)
    }
    catch (e: Throwable) {
      logger.error(decrypt(1449979458, 1449967192, key), e)
    }

    return OptionWithError(user ?: decrypt(1449979485, 1449961298, key), message)
  }

  private fun logStartupException(t: Throwable) {
    val key = 115953704427665L.toInt()
    // Cancellation and control-flow exceptions are logged without the throwable; any other
    // exception is logged with its stack trace.
    when (t) {
      is ProcessCanceledException -> { logger.error(decrypt(-1822633979, -1822648972, key)); }
      is ControlFlowException -> { logger.error(decrypt(-1822633978, -1822630479, key)); }
      else -> { logger.error(decrypt(-1822633977, -1822623967, key), t); }
    }
  }

  private fun processExternalCommandLineReportStartupException(e: Throwable): CliResult {
    val key = 4875785651142L.toInt()
    // Exit code 3 marks a startup failure. The also block runs once while the result is built: it
    // prints the full text to stderr between two marker lines and logs the exception before
    // returning.
    return CliResult(
      3,
      (decrypt(997782359, 997778331, key) + e.message + decrypt(997782358, 997770479, key) + e.stackTraceToString()).also {
        System.err.println(decrypt(997782357, -997765142, key))
        System.err.println(it)
        System.err.println(decrypt(997782356, 997765998, key))
        logStartupException(e)
      })
  }
}
