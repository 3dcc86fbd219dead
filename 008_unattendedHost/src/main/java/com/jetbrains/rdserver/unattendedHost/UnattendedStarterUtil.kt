/*
 * Prepares and launches an unattended remote-development host. premain runs first: it picks a
 * new-UI value from a reflectively read setting or from whether a config-dir file exists,
 * overrides the UI for the session if the value differs, and switches the manager into unattended
 * mode. start then applies initial settings, persists the overridden UI value on EDT when premain
 * flagged it, parses the port and controller-address options, records restart arguments and
 * initializes unattended mode inside a telemetry span, printing the resulting direct link. Every
 * text literal comes from decryptString, which decodes entries of a table filled at object
 * initialization and caches each result.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rdserver.ports.FixedHostPort
import com.jetbrains.rdserver.ports.HostPort
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl

import io.opentelemetry.api.trace.StatusCode

import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.util.concurrent.CancellationException

import kotlin.io.path.exists

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {
  // Per-position XOR mask used when unpacking the encoded string chunks
  private val CHUNK_MASK = intArrayOf(83, 85, 39, 13, 78, 42, 89)

  // Start offset of the rolling key, selected by the first char of an encoded string
  private val STRING_KEY_SHIFTS = intArrayOf(
    7, 52, 185, 242, 130, 135, 10, 223, 109, 101,
    69, 79, 207, 129, 61, 43, 138, 205, 39, 252,
    248, 3, 166, 70, 58, 95, 178, 73, 132, 147,
    233, 208, 5, 247, 74, 139, 127, 236, 36, 47,
    160, 186, 157, 34, 172, 67, 164, 13, 203, 51,
    231, 232, 32, 237, 122, 174, 29, 194, 199, 108,
    62, 161, 215, 90, 118, 97, 104, 180, 245, 92,
    222, 146, 251, 49, 198, 235, 42, 81, 98, 82,
    38, 84, 117, 200, 144, 176, 238, 78, 54, 241,
    119, 124, 201, 151, 15, 89, 0, 134, 114, 142,
    126, 188, 93, 77, 33, 243, 2, 220, 63, 71,
    125, 162, 191, 24, 6, 214, 143, 85, 177, 217,
    123, 37, 86, 53, 46, 50, 227, 152, 246, 197,
    190, 249, 1, 112, 163, 116, 11, 213, 254, 228,
    192, 184, 21, 44, 218, 120, 23, 20, 219, 107,
    212, 115, 204, 105, 154, 131, 136, 239, 94, 106,
    226, 155, 189, 206, 26, 181, 229, 16, 45, 99,
    40, 59, 17, 18, 221, 88, 159, 196, 103, 165,
    240, 253, 167, 96, 202, 35, 25, 60, 110, 128,
    64, 255, 48, 149, 171, 55, 182, 80, 111, 100,
    244, 140, 76, 211, 19, 133, 8, 225, 137, 216,
    102, 9, 41, 4, 158, 250, 28, 113, 75, 66,
    170, 30, 56, 193, 150, 68, 168, 91, 65, 57,
    153, 22, 83, 31, 148, 27, 87, 195, 230, 156,
    141, 173, 175, 121, 209, 72, 169, 234, 145, 210,
    12, 183, 187, 14, 179, 224
  )

  /**
   * Filled once when the object initializes; the second unpackStrings call starts at the count
   * returned by the first, so both runs append into the same 32-slot table without overwriting
   * each other.
   */
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(32).also {
    val count = unpackStrings("", 25, 81, it, 0)
    unpackStrings("", 4, 34, it, count)
  }

  /**
   * Parallel cache indexed like encryptedStrings; a null slot means that entry has not been
   * decoded yet.
   */
  private val decryptedStrings: Array<String?> = arrayOfNulls(32)

  private val logger: Logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Set by [premain] when the new UI value was overridden for this session; [start] then applies it on EDT.
   */
  private var needsToStoreNewUiInStart: Boolean = false

  internal fun premain() {
    // The low 32 bits of the long are the decoding key for every decryptString call here, while
    // the full long is passed as the method key for the reflective call.
    val key = 75245409658027L.toInt()
    // The reflective result is cast to String? and turned into a nullable Boolean; null hands the
    // decision to the file check below.
    val selectedUINameFromOS = invokeMethodReflectively(-1851402293804005537L, 75245409658027L,
                                                        decryptString(1877603600, 1877604990, key)) as String?
    val systemPropertyExperimentalUiParam: Boolean? = UnattendedModeManagerImpl.toBooleanWithNumerics(selectedUINameFromOS)

    // Three outcomes: a non-null setting wins, otherwise an existing file yields null (leave the
    // UI as is), otherwise true.
    val finalUseNewUiValue: Boolean? = if (systemPropertyExperimentalUiParam != null) {
      logger.info(decryptString(1877603601, 1877578061, key) + systemPropertyExperimentalUiParam +
                  decryptString(1877603602, -1877598136, key))
      systemPropertyExperimentalUiParam
    }
    else {
      val explicitUiPropertyPath = PathManager.getConfigDir().resolve(decryptString(1877603603, 1877577643, key))
      val isExplicitUiPropertyFileExist = explicitUiPropertyPath.exists()

      if (isExplicitUiPropertyFileExist) {
        // an existing entity file leaves the current UI value untouched
        null
      }
      else {
        logger.info(decryptString(1877603605, 1877580971, key))
        true
      }
    }

    // The override happens only when a value was chosen and differs from the initialized state;
    // chosen true while isNewUI() is false sets the override and the flag, whereas true over true
    // does nothing, so start skips its EDT step.
    if (finalUseNewUiValue != null) {
      val alreadyInitializedUiValue = ExperimentalUI.isNewUI()
      if (finalUseNewUiValue != alreadyInitializedUiValue) {
        NewUiValue.overrideNewUiForOneRemDevSession(finalUseNewUiValue)
        needsToStoreNewUiInStart = true
      }
    }

    // Unattended mode is switched on in every path, after the UI decision.
    val unattendedModeManager = UnattendedModeManagerImpl.getInstance()
    unattendedModeManager.setUnattendedMode(true)
  }

  /**
   * Passes pairs of decoded strings to one reflectively resolved method: the first pair only when
   * shouldTrustAllProjects is set, the other two always, in this order.
   */
  private fun setupInitialConfiguration() {
    val key = 72840557220927L.toInt()
    logger.info(decryptString(-2088123006, -2088140618, key))
    if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
      invokeMethodReflectively(-3351868449630697428L, 72840557220927L,
                               decryptString(-2088123005, 2088135403, key), decryptString(-2088122996, 2088130238, key))
    }
    invokeMethodReflectively(-3351868449630697428L, 72840557220927L,
                             decryptString(-2088122995, 2088120379, key), decryptString(-2088122994, 2088137067, key))
    invokeMethodReflectively(-3351868449630697428L, 72840557220927L,
                             decryptString(-2088122993, -2088108931, key), decryptString(-2088123000, -2088132785, key))
  }

  // Invokes a static method resolved through the method table, unwrapping the exception it throws
  private fun invokeMethodReflectively(methodId: Long, methodKey: Long, vararg arguments: Any?): Any? {
    val packedArguments = ReflectionBridge.packArguments(*arguments)
    val method = ReflectionBridge.resolveMethod(methodId, methodKey)
    try {
      return method.invoke(null, *packedArguments)
    }
    catch (e: InvocationTargetException) {
      // Rethrowing the target lets callers catch the invoked method's own exception rather than
      // the reflection wrapper.
      throw e.targetException
    }
  }

  /**
   * stopAtNonOption is true, so parsing ends at the first unrecognized token and getArgs returns
   * what the remote-dev options did not consume, in order.
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()
    val remoteModeOptions = buildCommonRemoteModeCliOptions()
    return parser.parse(remoteModeOptions, args.toTypedArray(), true).args
  }

  /**
   * Relies on premain having run earlier, since that is the only place needsToStoreNewUiInStart is
   * set.
   */
  internal suspend fun start(defaultPort: HostPort, args: List<String>, overrideOptionSet: Options? = null) {
    val key = 27176622437333L.toInt()
    if (application.isHeadlessEnvironment) {
      IconManager.activate(null)
    }
    setupInitialConfiguration()
    CustomInstallPathHelper.checkPath()
    if (needsToStoreNewUiInStart) {
      // Writes the current isNewUI() value back on EDT; ModalityState.any() lets this run even
      // while a modal dialog is open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }
    val parser = DefaultParser()
    val options = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
    // With a custom option set stopAtNonOption is false, so an unknown option makes Commons CLI
    // throw instead of leaving it in the remaining args.
    val parsedOptions = parser.parse(options, args.toTypedArray(), overrideOptionSet == null)
    // A non-numeric value throws NumberFormatException from toInt; an absent option falls back to
    // defaultPort.
    val port: HostPort =
      parsedOptions.getOptionValue('p')?.let { FixedHostPort(it.toInt()) }
      ?: defaultPort

    // getByName may perform a DNS lookup and throws UnknownHostException for an unresolvable name;
    // the address stays null when the option is absent.
    val controllerAddress =
      parsedOptions.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // Restart arguments are a fixed first entry followed by flag/value pairs re-emitting the given
    // address and port, so a Restarter restart reuses them.
    val mainArgs = mutableListOf(decryptString(-1930616194, 1930596883, key))
    parsedOptions.getOptionValue('l')?.let {
      mainArgs.addAll(listOf(decryptString(-1930616193, 1930593229, key), it))
    }
    parsedOptions.getOptionValue('p')?.let {
      mainArgs.addAll(listOf(decryptString(-1930616196, 1930622678, key), it))
    }
    Restarter.setMainAppArgs(mainArgs)

    // The span is made current so nested spans attach to it; cancellation passes through without
    // an error status, any other failure marks ERROR, and finally always ends the span.
    val span = TelemetryManager.getTracer(RDCT).spanBuilder(decryptString(-1930616195, 1930604913, key)).startSpan()
    try {
      span.makeCurrent().use {
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(controllerAddress, port)
        // The !! throws if no link is available after initialization, which the catch below
        // records as an error on the span.
        val deeplink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!

        val connectionHint = decryptString(-1930616200, 1930602528, key) + deeplink
        println(connectionHint)
        logger.info(decryptString(-1930616199, -1930621222, key) + deeplink)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  /**
   * Builds two options, each with a long name, a description, one required argument and an
   * argument name, all taken from the decoded table.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 108824751938789L.toInt()
    val options = Options()
    options.addOption(Option.builder("").longOpt(decryptString(-1129411257, -1129396156, key)).desc(decryptString(-1129411260, 1129409490, key)).hasArg().argName(decryptString(-1129411259, -1129404892, key)).build())
    options.addOption(Option.builder("").longOpt(decryptString(-1129411262, -1129466974, key)).desc(decryptString(-1129411261, 1129394083, key)).hasArg().argName(decryptString(-1129411264, -1129398701, key)).build())
    return options
  }

  // The first chunk's length is given separately, every following chunk is prefixed by its length
  private fun unpackStrings(data: String, firstChunkLength: Int, chunkKey: Int, table: Array<String?>, startIndex: Int): Int {
    // Each character is XORed with chunkKey mixed with CHUNK_MASK cycling every 7 positions
    // (position 8 uses CHUNK_MASK[1]); the result is interned and stored at table[count++], and
    // the returned count is the next free slot.
    var count = startIndex
    var chunkLength = firstChunkLength
    var offset = 0
    while (true) {
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var position = 0
      do {
        chars[position] = (chars[position].code xor (chunkKey xor CHUNK_MASK[position % 7])).toChar()
        position++
      }
      while (position < chars.size)
      table[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= data.length) {
        return count
      }
      // After each chunk, the character at the current offset holds the next chunk's length and is
      // skipped before reading it.
      chunkLength = data[offset].code
      offset++
    }
  }

  // Decodes a table string with two rolling keys (even and odd positions) and caches the result
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // The 16-bit mask keeps the index derived from id and key non-negative; the same index
    // addresses both tables.
    val index = (id xor key xor 0x11bb) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character selects the start shift for both rolling keys.
      val shift = STRING_KEY_SHIFTS[chars[0].code and 0xff]
      val mixedKey = seed xor key
      // Subtracting the shift and wrapping by 256 keeps each key in 0..255; a low byte of 10 with
      // shift 52 gives -42, wrapped to 214.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The next key is the previous key rotated right by 3 within a byte, XORed with the
          // just-decoded character and masked to 8 bits; 0x01 rotates to 0x20. Each character
          // therefore depends on every earlier one of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean later calls with the same index return the stored string
      // without decoding again.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
