/*
 * Bridges SSH agent requests from a remote session to a local SSH agent or to a single chosen key,
 * after the user agrees to it. When a client session starts, the endpoint installs handlers for
 * identity-listing and signing requests on the session's model and keeps the model's enabled flag
 * in step with the forwarding settings. Each request first passes through the settings and a
 * consent dialog, which may reuse parameters saved for the session. It then goes to a connection
 * built either from the platform's agent proxy connector or from an isolated agent loaded with one
 * key file. Log and notification texts are looked up at run time from a string table held in the
 * companion object.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.SplitConnectionManager
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType.LocalAgent
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType.SpecifiedKey
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType.AllowForSession
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType.AllowForThisRequest
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * Does nothing until a client app session is initialized. Its coroutine scope is handed only to
 * the consent dialog.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {

  /**
   * Built on first use by the SpecifiedKey path. The same connector instance is then reused and
   * refilled for every later request.
   */
  private val isolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * Returns null and shows an information notification when the connection service offers no proxy
   * connector, so callers handle a missing agent like a declined request.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 125531621458930L.toInt()
    // The pair's first element is wrapped in an AgentProxy. The second element is only appended to
    // the trace message.
    val proxyConnector = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    return if (proxyConnector != null) {
      logger.trace { decryptString(-1682668999, -1682669155, stringKey) + proxyConnector.second }
      SshAgentConnectionOverProxy(AgentProxy(proxyConnector.first))
    } else {
      logger.debug { decryptString(-1682668998, -1682643933, stringKey) }
      notify(
        PlatformFrontendSplitBundle.message(decryptString(-1682668997, 1682640513, stringKey)),
        NotificationType.INFORMATION
      )
      null
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler ends with the session lifetime, so handlers stop running when the session
    // closes.
    val backgroundScheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val model = session.protocol.sshAgentProxyModel
    // Handlers are installed before enabled is published, so a request can never arrive before a
    // handler exists.
    initCallbacks(model, backgroundScheduler)
    val forwardingEnabled = SshAgentForwardingSettings.getInstance().forwardingEnabled
    model.enabled.set(forwardingEnabled)
    // The subscription is disposed together with the session lifetime. After that, toggling the
    // setting no longer updates this session's model.
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
      SshAgentForwardingSettingsListener.TOPIC,
      object : SshAgentForwardingSettingsListener {
        override fun onForwardingEnabled() {
          model.enabled.set(true)
        }

        override fun onForwardingDisabled() {
          model.enabled.set(false)
        }
      }
    )
  }

  /**
   * Both handlers follow the same pattern. They resolve a connection through the consent flow, run
   * the agent operation, and always complete the task with a result. A failure becomes an empty
   * identity list or a FailureSignRequestResult, never a faulted task.
   */
  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    model.requestIdentities.set(null, scheduler) { _, req ->
      val stringKey = 64785080704102L.toInt()
      logger.trace { decryptString(-205988431, 205990489, stringKey) }
      val connection = configureConnectionWithUserNotification(
        decryptString(-205988430, 206000500, stringKey),
        req.requesterProcess
      ) ?: return@set RdTask.fromResult(emptyList())
      try {
        RdTask.fromResult(connection.requestIdentities(req))
      } catch (t: Throwable) {
        val message = PlatformFrontendSplitBundle.message(
          decryptString(-205988429, 205998310, stringKey),
          t.message ?: decryptString(-205988418, -205990701, stringKey)
        )
        notify(message, NotificationType.WARNING)
        logger.warn(decryptString(-205988468, -206003423, stringKey), t)
        RdTask.fromResult(emptyList())
      }
    }

    model.signRequest.set(null, scheduler) { _, arg ->
      val stringKey = 78958833386283L.toInt()
      logger.trace { decryptString(154616514, 154610368, stringKey) + arg }
      val connection = configureConnectionWithUserNotification(
        decryptString(154616517, 154611451, stringKey),
        arg.requesterProcess
      ) ?: return@set RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
      try {
        val result = connection.sign(arg)
        logger.trace { decryptString(154616516, -154605408, stringKey) }
        RdTask.fromResult(result)
      } catch (t: Throwable) {
        val message = PlatformFrontendSplitBundle.message(
          decryptString(154616519, -154611703, stringKey),
          t.message ?: decryptString(154616563, 154618782, stringKey)
        )
        notify(message, NotificationType.WARNING)
        logger.warn(decryptString(154616518, -154622778, stringKey), t)
        RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
      }
    }
  }

  /**
   * Runs on the background scheduler thread. The order is: the settings gate, then reuse of valid
   * session parameters, then the blocking dialog, then storing the answers, and finally building
   * the connection. The operation comment only appears in the debug message logged when the dialog
   * is declined.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcessInfo: SshRequesterProcessInfo
  ): SshAgentConnection? {
    val stringKey = 61846434714964L.toInt()
    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()
    if (!sshAgentForwardingSettings.forwardingEnabled) {
      logger.trace { decryptString(-1094347623, -1094332024, stringKey) }
      return null
    }
    // This flag is set on Swing thread
    var dialogFilledState = false
    // This check only logs; execution continues whether or not a connection state exists.
    if (SplitConnectionManager.instance.connectionState().current() == null) {
      logger.trace { decryptString(-1094347626, 1094347234, stringKey) }
    }

    // create dialog state and prepare it
    val authDialogState = sshAgentForwardingSettings.lastDialogAuthState ?: AuthDialogState()
    val currentSessionParams = sshAgentForwardingSettings.currentSessionParams

    // if the stored parameters are still valid, reuse them
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      logger.trace { decryptString(-1094347625, 1094322193, stringKey) + currentSessionParams }
      return createConnectionFromParams(currentSessionParams)
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1094347628, 1094338702, stringKey))
    }
    // Blocks the request thread until the dialog on the UI thread is closed.
    application.invokeAndWait {
      val dlg = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcessInfo)
      dialogFilledState = dlg.show() == DialogWrapper.OK_EXIT_CODE
      if (dialogFilledState) {
        // Changes are applied only on OK, so Cancel leaves the state as it was.
        dlg.applyChangesToState()
      }
    }
    // The questions dialog has been answered
    if (dialogFilledState) {
      sshAgentForwardingSettings.lastDialogAuthState = authDialogState

      // Only AllowForSession stores the parameters for reuse. AllowForThisRequest uses them once,
      // and the next request opens the dialog again.
      when (authDialogState.provideAccessType) {
        AllowForSession -> {
          sshAgentForwardingSettings.currentSessionParams = authDialogState.connectionParams
        }
        AllowForThisRequest -> {
          logger.trace { decryptString(-1094347630, -1094325602, stringKey) }
        }
      }
    }
    else {
      logger.debug { "$operationComment${decryptString(-1094347627, 1094322570, stringKey)}" }
      return null
    }

    // Uses the parameters just chosen, whether or not they were saved for the session.
    return createConnectionFromParams(authDialogState.connectionParams)
  }

  /**
   * Returns null after showing an information notification if building either kind of connection
   * throws.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 45626308170303L.toInt()
    return when (connectionParams.forwardingType) {
      LocalAgent -> {
        try {
          getSshAgentConnection()
        } catch (t: Throwable) {
          logger.warn(decryptString(870585336, 870587247, stringKey), t)
          val message = PlatformFrontendSplitBundle.message(
            decryptString(870585339, 870595317, stringKey),
            t.message ?: decryptString(870585338, -870600031, stringKey)
          )
          notify(message, NotificationType.INFORMATION)
          null
        }
      }
      SpecifiedKey -> {
        try {
          // The isolated agent is reset so that it holds only the specified key
          isolatedAgentConnector.apply {
            clearKeys()
            addSshKey(File(connectionParams.resolvedKeyPath))
          }
          // The AgentProxy wraps the isolated connector itself, which at this point holds only the
          // one key.
          SshAgentConnectionOverProxy(AgentProxy(isolatedAgentConnector))
        } catch (t: Throwable) {
          logger.warn(decryptString(870585317, -870588187, stringKey), t)
          val message = PlatformFrontendSplitBundle.message(
            decryptString(870585316, 870603706, stringKey),
            t.message ?: decryptString(870585319, 870587018, stringKey)
          )
          notify(message, NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Passing a null project makes the notification application-wide rather than tied to a project
   * window.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val stringKey = 95490445959558L.toInt()
    val notification = Notification(
      decryptString(438067295, -437999463, stringKey),
      PlatformFrontendSplitBundle.message(decryptString(438067288, -437996820, stringKey)),
      message,
      notificationType
    )
    notification.notify(project = null)
  }

  /**
   * LocalAgent parameters are always valid. For SpecifiedKey, a blank or whitespace-only keyPath
   * is treated as null and falls back to autodetectedKeyPath. For example, keyPath "  " with an
   * autodetected path of an existing file is valid.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 3811593413515L.toInt()
    logger.trace { decryptString(1957421652, -1957398950, stringKey) + connectionParams }

    when (connectionParams.forwardingType) {
      LocalAgent -> {}
      SpecifiedKey -> {
        val keyPath = connectionParams.keyPath.nullize(nullizeSpaces = true) ?: connectionParams.autodetectedKeyPath
        if (keyPath.isNullOrBlank()) {
          if (logger.isTraceEnabled) logger.trace(decryptString(1957421655, -1957410997, stringKey) + connectionParams)
          return false
        }

        // Files.notExists is true only when the file is confirmed to be absent. A path whose
        // existence can't be determined still passes.
        if (Files.notExists(Path.of(keyPath))) {
          if (logger.isTraceEnabled) logger.trace(decryptString(1957421657, -1957401260, stringKey) + keyPath)
          return false
        }
      }
    }

    if (logger.isTraceEnabled) logger.trace(decryptString(1957421656, -1957428312, stringKey))
    return true
  }

  /**
   * Property order matters here. encryptedStrings and decryptedStrings are declared before the two
   * strings that call decryptString during companion initialization.
   */
  companion object {
    // Masks applied while unpacking the packed string table
    private val CHUNK_MASKS = intArrayOf(40, 22, 116, 25, 15, 48, 80)

    // Key offsets, selected by the first char of an encrypted string
    private val KEY_OFFSETS = intArrayOf(
      195, 153, 68, 146, 57, 96, 46, 69, 104, 26, 252, 226, 176, 242, 230, 156,
      151, 190, 137, 188, 255, 100, 88, 200, 216, 17, 206, 4, 91, 229, 93, 142,
      23, 16, 187, 122, 84, 207, 224, 35, 85, 225, 18, 72, 81, 10, 44, 128,
      158, 186, 152, 15, 107, 199, 3, 251, 113, 168, 175, 79, 66, 223, 83, 39,
      75, 73, 59, 123, 165, 105, 99, 74, 106, 157, 209, 231, 20, 204, 124, 82,
      220, 56, 250, 143, 34, 253, 140, 8, 42, 198, 71, 144, 241, 13, 192, 211,
      98, 170, 162, 101, 208, 29, 127, 53, 111, 191, 167, 92, 95, 177, 201, 159,
      254, 135, 180, 160, 202, 131, 248, 184, 193, 174, 227, 61, 243, 117, 173, 161,
      217, 197, 65, 41, 138, 119, 9, 102, 118, 63, 27, 52, 150, 80, 163, 228,
      179, 149, 31, 189, 219, 121, 51, 136, 108, 205, 14, 11, 171, 126, 148, 203,
      166, 78, 141, 169, 48, 183, 22, 94, 12, 129, 172, 86, 58, 125, 64, 218,
      247, 54, 130, 133, 164, 237, 21, 7, 103, 222, 236, 90, 182, 76, 87, 49,
      132, 221, 33, 181, 38, 232, 145, 43, 154, 114, 40, 0, 112, 67, 214, 120,
      97, 32, 213, 109, 55, 185, 25, 24, 210, 235, 89, 234, 1, 147, 244, 60,
      116, 212, 6, 70, 37, 240, 139, 215, 233, 36, 246, 110, 194, 249, 62, 45,
      5, 155, 178, 50, 28, 238, 2, 134, 245, 196, 30, 115, 47, 19, 77, 239
    )

    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * A lazy cache parallel to encryptedStrings, with the same 43 slots; each slot is filled on
     * first lookup.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    private val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    private val notificationGroupId: String = decryptString(-1792882380, 1792870167, 58199308945623L.toInt())
    private val unknownError: String = decryptString(-1792882377, -1792893524, 58199308945623L.toInt())

    /**
     * Fills the 43 slots in two passes. The second pass starts at the slot after the last one the
     * first pass filled.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(43)
      val count = unpackChunks("", 70, strings, 0)
      unpackChunks("", 23, strings, count)
      return strings
    }

    // The first chunk is 14 chars long, every following chunk is preceded by its length
    private fun unpackChunks(packed: String, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var offset = 0
      var chunkLength = 14
      while (true) {
        // Each chunk is decoded into the next slot. After a chunk, the char at the new offset
        // gives the next chunk's length and is skipped. For example, after the 14-char first
        // chunk, the char at offset 14 holds the length L and the next chunk spans [15, 15+L). The
        // return value is the next free slot.
        target[count++] = unpackChunk(packed.substring(offset, offset + chunkLength), key)
        offset += chunkLength
        if (offset >= packed.length) return count
        chunkLength = packed[offset].code
        offset++
      }
    }

    /**
     * Each char is XORed with the key combined with a mask that cycles every 7 positions, so index
     * 8 reuses the mask at position 1.
     */
    private fun unpackChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      // Interning makes equal texts share one instance.
      return String(chars).intern()
    }

    /**
     * The slot is index xor seed xor 0x1ca, cut to 16 bits, and it must land within the 43
     * entries. The first char's low byte picks an offset from KEY_OFFSETS. The low and second
     * bytes of key xor seed, minus that offset and wrapped into 0..255, start the running keys for
     * even and odd positions. For example, a low byte of 10 with offset 40 gives -30 + 256 = 226.
     */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0x1ca) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixedKey = key xor seed
        var evenKey = (mixedKey and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char, its running key is rotated right by 3 within 8 bits and XORed with
            // the decoded char. Each output therefore depends on the earlier chars at the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later lookups of the same slot return this cached instance without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
