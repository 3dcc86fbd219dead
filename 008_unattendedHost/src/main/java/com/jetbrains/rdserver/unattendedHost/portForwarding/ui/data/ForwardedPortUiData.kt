/*
 * Builds and maintains one table row of controls for a single forwarded port, driven by reactive
 * properties. Subclasses supply the port prefixes, the target and counterpart port properties and
 * controls, and `asLineInTable` arranges the finished controls by the requested columns. The
 * local-port cell is rebuilt whenever the status or the forwarded port changes. It becomes a link
 * on success, a validated editable text box while pending, an error label on failure, or a fixed
 * URL link for exposed ports. Validation results from the text boxes feed `hasError`, and `reset`
 * binds name and description edits back into the port's presentation.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.controllerSessionOrNull
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty
import javax.swing.Icon
import org.jetbrains.annotations.Nls

/**
 * `lifetime` bounds every subscription and control this instance creates. `forwardedPort` seeds
 * `forwardedPortProperty` and may be null until a port is set later.
 */
internal abstract class ForwardedPortUiData(val lifetime: Lifetime, forwardedPort: ForwardedPort? = null) {
  companion object {
    /**
     * A 256-entry table read by `decodeEntry`. The low byte of an encoded entry's first character
     * selects the shift subtracted from both seed bytes.
     */
    private val stringKeys = intArrayOf(
      28, 123, 6, 112, 184, 225, 34, 243, 177, 187, 33, 130, 142, 56, 140, 205,
      131, 2, 26, 87, 170, 180, 78, 73, 186, 158, 143, 47, 226, 15, 138, 181,
      40, 135, 101, 218, 189, 14, 38, 155, 147, 171, 53, 29, 236, 208, 191, 91,
      4, 50, 18, 107, 118, 254, 65, 253, 132, 126, 81, 117, 61, 193, 5, 175,
      219, 242, 68, 162, 27, 48, 127, 82, 214, 228, 46, 227, 139, 124, 98, 102,
      36, 159, 230, 224, 10, 54, 249, 20, 136, 248, 80, 110, 161, 144, 83, 0,
      241, 97, 245, 125, 60, 31, 116, 165, 192, 151, 172, 209, 239, 134, 231, 164,
      41, 69, 1, 39, 93, 52, 252, 94, 58, 129, 212, 220, 11, 71, 206, 86,
      251, 156, 215, 7, 182, 49, 203, 197, 99, 149, 70, 247, 89, 59, 64, 35,
      137, 63, 23, 37, 173, 122, 100, 213, 211, 234, 207, 222, 30, 201, 105, 95,
      76, 216, 32, 176, 141, 246, 85, 145, 43, 190, 152, 72, 150, 66, 210, 55,
      167, 157, 185, 79, 250, 174, 200, 92, 106, 77, 22, 166, 121, 221, 62, 217,
      109, 45, 198, 17, 57, 188, 133, 178, 96, 168, 74, 153, 194, 255, 244, 3,
      154, 229, 238, 196, 19, 24, 9, 237, 195, 160, 113, 84, 232, 8, 75, 103,
      169, 108, 235, 179, 67, 240, 202, 120, 111, 104, 204, 114, 16, 233, 12, 148,
      199, 42, 44, 25, 13, 51, 163, 128, 183, 146, 90, 88, 115, 119, 21, 223,
    )

    /**
     * Plays the same role as `stringKeys`, but for the three companion entries.
     */
    private val companionStringKeys = intArrayOf(
      68, 103, 230, 169, 118, 22, 127, 12, 197, 239, 243, 151, 232, 75, 173, 55,
      142, 225, 10, 0, 126, 208, 165, 34, 39, 132, 182, 214, 251, 105, 109, 157,
      255, 90, 216, 86, 175, 82, 41, 186, 24, 93, 79, 84, 194, 134, 198, 250,
      107, 183, 202, 83, 71, 65, 190, 57, 30, 8, 234, 254, 235, 146, 145, 178,
      112, 106, 237, 119, 204, 38, 125, 148, 199, 195, 220, 25, 172, 144, 166, 23,
      56, 164, 163, 35, 226, 58, 51, 156, 13, 200, 37, 16, 203, 70, 53, 60,
      162, 88, 91, 27, 171, 193, 196, 52, 48, 121, 206, 14, 26, 147, 184, 78,
      167, 224, 248, 241, 153, 99, 249, 94, 154, 185, 188, 28, 117, 115, 189, 111,
      1, 21, 160, 100, 222, 3, 2, 123, 229, 110, 49, 50, 130, 59, 87, 11,
      31, 114, 140, 161, 238, 207, 33, 46, 136, 81, 62, 69, 246, 76, 215, 205,
      113, 128, 20, 253, 92, 137, 131, 116, 47, 18, 152, 67, 77, 170, 221, 73,
      159, 139, 217, 133, 32, 36, 252, 80, 15, 97, 40, 7, 218, 228, 129, 210,
      98, 187, 19, 177, 191, 95, 179, 5, 168, 150, 42, 211, 201, 44, 236, 102,
      176, 4, 247, 192, 231, 64, 242, 143, 45, 104, 233, 244, 138, 9, 120, 61,
      124, 29, 66, 245, 96, 43, 149, 209, 54, 108, 63, 219, 72, 223, 155, 141,
      89, 227, 213, 180, 17, 240, 74, 174, 181, 122, 158, 212, 85, 101, 135, 6,
    )

    /**
     * Seven-entry patterns that `unpackStrings` XORs with the key, picked by character position
     * modulo 7.
     */
    private val stringPattern = intArrayOf(26, 52, 7, 26, 86, 23, 35)
    private val companionStringPattern = intArrayOf(107, 5, 15, 64, 1, 56, 112)

    /**
     * The second call starts at the count returned by the first, so its entries are appended after
     * the first batch in the same 40-slot table.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also { table ->
      val count = unpackStrings("", 8, 9, stringPattern, table, 0)
      unpackStrings("", 12, 70, stringPattern, table, count)
    }
    /**
     * A lazy cache parallel to `encodedStrings`; `decodeEntry` fills a slot the first time that
     * index is requested.
     */
    private val decodedStrings = arrayOfNulls<String>(40)

    /**
     * Holds the three entries used by the tooltip getters below, decoded through
     * `decodeCompanionString`.
     */
    private val encodedCompanionStrings: Array<String?> = arrayOfNulls<String>(3).also { table ->
      unpackStrings("", 59, 83, companionStringPattern, table, 0)
    }
    private val decodedCompanionStrings = arrayOfNulls<String>(3)

    private val logger = Logger.getInstance(Companion::class.java)

    private val errorIcon: Icon = AllIcons.General.BalloonError

    /**
     * A getter rather than a stored value, so the bundle message is looked up on every access
     * instead of once when the companion is initialised.
     */
    private val errorTooltipMessage: String
      get() = SplitBackendBundle.message(decodeCompanionString(1600364700 - 22905, -1600364700 + 17992, 5019216416603L.toInt()))

    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    private val forwardedStateTooltipMessage: String
      get() = SplitBackendBundle.message(decodeCompanionString(543547290 + (-6076).toChar().code, 543678360 - (-35).toChar().code, 25906699112359L.toInt()))

    private val readOnlyTooltipText: String
      get() = SplitBackendBundle.message(decodeCompanionString(-323087550 + 32061, -323087550 + 32099, 53872097843205L.toInt()))

    /**
     * The single range check shared by `advisePortValueUpdate`, `getValidPortNumberOrNull` and
     * `validatePortString`.
     */
    private fun isPortNumberValid(port: Int): Boolean = port in PortForwardingConfiguration.validPortsRange

    // Splits a packed blob into length-prefixed chunks, unmasks each chunk and stores it in the table.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, pattern: IntArray, table: Array<String?>, start: Int): Int {
      // Starts at `start`, so the returned count is the index just past the last entry stored. A
      // caller can pass it back as the next `start`.
      var count = start
      var length = firstLength
      var offset = 0
      // The first chunk's length comes from `firstLength`. Each later chunk is preceded by one
      // character whose code gives that chunk's length.
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // Each character is XORed with `key xor pattern[index % 7]`, so the pattern repeats
          // every seven characters. For example, index 9 uses `pattern[2]`.
          chars[index] = (chars[index].code xor (key xor pattern[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        offset += length
        // Stops once the offset reaches the end of the blob and returns how far the table has been
        // filled.
        if (offset >= blob.length) return count
        length = blob[offset].code
        offset++
      }
    }

    /**
     * Selects the 40-entry table and its key table; the fixed mask takes part in computing the
     * slot index.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String =
      decodeEntry(id, seed, key, 0x20cd, encodedStrings, decodedStrings, stringKeys)

    /**
     * Same as `decodeString`, but uses the companion tables and a different fixed mask.
     */
    private fun decodeCompanionString(id: Int, seed: Int, key: Int): String =
      decodeEntry(id, seed, key, 0xffffc878.toInt(), encodedCompanionStrings, decodedCompanionStrings, companionStringKeys)

    // Decodes a table entry once and caches the result.
    private fun decodeEntry(
      id: Int,
      seed: Int,
      key: Int,
      mask: Int,
      encoded: Array<String?>,
      decoded: Array<String?>,
      keys: IntArray,
    ): String {
      // The slot comes from `id xor key xor mask`, keeping only the low 16 bits. For example, a
      // combined value of 0x10005 selects slot 5.
      val index = (id xor key xor mask) and 0xffff
      if (decoded[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        // The first encoded character's low byte picks the shift from `keys`. That same character
        // is then decoded with the rest.
        val shift = keys[chars[0].code and 0xff]
        // Even positions start from the low byte of `seed xor key` and odd positions from the next
        // byte, each reduced by the shift and wrapped into 0..255. For example, a byte of 3 with a
        // shift of 10 gives -7 + 256 = 249.
        val mixed = seed xor key
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            // The running value is rotated right by 3 within 8 bits, then XORed with the character
            // just decoded, so each character's key depends on the previous one of the same
            // parity. For example, 1 rotates to 32.
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot return the stored string without
        // decoding again.
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }
  }

  abstract val name: String

  abstract val targetPortPrefix: @Nls String
  abstract val targetPortValueProperty: IProperty<String>
  abstract val counterpartPortPrefix: @Nls String
  abstract val counterpartPortValueProperty: IProperty<String>
  abstract val isReadOnly: Boolean

  /**
   * Holds the port shown by this row. Changing it triggers `reset` (see `init`) and re-renders the
   * local-port cell in `createLocalPortWithUrl`.
   */
  val forwardedPortProperty: Property<ForwardedPort?> = Property(forwardedPort)
  val statusProperty: PortForwardingStatusProperty = PortForwardingStatusProperty()
  /**
   * Remote port text. It is bound to the remote text box and used as the suffix of a direct port's
   * link URL.
   */
  internal val remotePortValueProperty: Property<String> = Property("")
  @Nls
  internal val localPortValueProperty: Property<String> = Property("")
  val nameProperty: IProperty<String> = Property("")
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  val descriptionProperty: IProperty<String> = Property("")
  /**
   * Mirrored into the status icon's tooltip by `asLineInTable`. The status and read-only updates
   * overwrite it.
   */
  val tooltipProperty: Property<String?> = Property("")

  /**
   * Written by the validation subscriptions of both the remote text box and the pending local text
   * box. Whichever reports last sets the current value.
   */
  private val myHasError: IOptProperty<Boolean> = OptProperty(false)
  val hasError: IOptPropertyView<Boolean> get() = myHasError

  abstract fun getTargetPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox,
  ): BeControl

  abstract fun getCounterpartPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox,
  ): BeControl

  abstract val portToForwardOrNull: Int?
  abstract val preferedServerSocketPortNumberOrNull: Int?

  init {
    // `prev` is empty on the initial callback and null when no port was set before, so `reset`
    // runs only when an existing port is replaced.
    forwardedPortProperty.adviseWithPrev(lifetime) { prev, cur ->
      if (prev.asNullable != null) reset()
    }
  }

  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * Does nothing without a port. Otherwise it pushes the target port number, name and description
   * into their properties, then lets the subclass finish in `onReset`.
   */
  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return
    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)

    onReset(forwardedPort)
  }

  /**
   * All controls are built every time. Only those named in `columns` are returned, in the set's
   * iteration order, and a null set yields an empty list.
   */
  fun asLineInTable(
    lifetime: Lifetime,
    columns: Set<PortForwardingBackendControlCenterColumns>?,
  ): List<BeControl> {
    val statusIcon =
      icon(lifetime, statusProperty.icon).apply {
        // Keeps the status icon's tooltip in step with `tooltipProperty` for this row's lifetime.
        tooltipProperty.flowInto(lifetime, this.tooltip)
      }

    val name = textBox(nameProperty, lifetime)

    val targetPrefix =
      richText(targetPortPrefix.lowercase().replaceFirstChar { it.titlecaseChar() }.toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))
        .withMargin(margin = BeMarginsBuilder.margin(20, 0, 20, 0))

    val counterPartPrefix =
      richText(counterpartPortPrefix.lowercase().toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))
        .withMargin(margin = BeMarginsBuilder.margin(20, 0, 20, 0))

    val doubleRightArrow = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))

    val remotePortValue = createRemotePortTextBox(lifetime, remotePortValueProperty)
    // Built after the remote text box, because the local cell's status handlers disable that text
    // box.
    val localPortValue = createLocalPortWithUrl(lifetime, remotePortValue, name)

    // Both controls receive the same local grid and remote box; each subclass decides which one
    // appears in the target column and which in the counterpart column.
    val targetPortControl = getTargetPortControl(localPortValue, remotePortValue)
    val counterpartPortControl = getCounterpartPortControl(localPortValue, remotePortValue)

    val controls: List<BeControl> = columns?.map { columnType ->
        when (columnType) {
          PortForwardingBackendControlCenterColumns.STATUS -> statusIcon
          PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPrefix
          PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortControl
          PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterPartPrefix
          PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortControl
          PortForwardingBackendControlCenterColumns.ARROW_TEXT -> doubleRightArrow
          PortForwardingBackendControlCenterColumns.NAME -> name
        }
      } ?: listOf()

    return controls
  }

  /**
   * Applies the given server socket state: an assigned port becomes the counterpart port value, and the forwarding status is updated.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    // Maps the socket state to a status. For example, `Assigned` with port 8080 also writes "8080"
    // into the counterpart property and yields `Success`.
    val status =
      when (newState) {
        is ServerSocketPortState.Assigned -> {
          val assignedPort = newState.port
          counterpartPortValueProperty.set(assignedPort.toString())
          PortForwardingStatus.Success
        }
        is ServerSocketPortState.FailedToAssign -> {
          PortForwardingStatus.Error(newState.reason)
        }
        is ServerSocketPortState.NotAssigned -> {
          PortForwardingStatus.Pending
        }
      }
    // Setting the status fires the subscription in `createLocalPortWithUrl`, which calls `reset`
    // and rebuilds the local-port cell.
    statusProperty.status.set(status)
  }

  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    targetPortValueProperty.set(forwardedPort.targetPortNumber.toString())
  }

  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    nameProperty.set(forwardedPort.presentation.name ?: "")
    // From here on, edits to the name field are written back into the port's presentation.
    nameProperty.advise(lifetime) { forwardedPort.presentation.name = it }
  }

  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    descriptionProperty.set(forwardedPort.presentation.description ?: "")
    // Description edits flow back into the presentation the same way as name edits.
    descriptionProperty.advise(lifetime) { forwardedPort.presentation.description = it }
  }

  protected fun advisePortValueUpdate(
    lifetime: Lifetime,
    sourcePortProperty: IProperty<String>,
    portToUpdateProperty: IProperty<String>,
  ) {
    // Copies the source value only when it parses to a port within the valid range; otherwise the
    // target is cleared. For example, "abc" or an out-of-range number becomes "".
    sourcePortProperty.advise(lifetime) { it ->
      val validPort = if (it.toIntOrNull()
          ?.let { port -> isPortNumberValid(port) } == true
      )
        it
      else
        ""
      portToUpdateProperty.set(validPort)
    }
  }

  /**
   * Returns the parsed port only if it is numeric and within the valid range, and null in every
   * other case. Each debug log is built only when debug logging is enabled.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val portOrNull = portString.toIntOrNull()
    if (logger.isDebugEnabled) logger.debug(decodeString(962840220 + 30650, 962840220 + (-21214).toChar().code, 73702601662096L.toInt()) + portOrNull)
    if (portOrNull == null) {
      if (logger.isDebugEnabled) logger.debug(decodeString(962840220 + 30645, -962840220 - (-25397).toChar().code, 73702601662096L.toInt()) + portString)
      return null
    }

    val isNumberValid = isPortNumberValid(portOrNull)
    if (logger.isDebugEnabled) logger.debug(
      decodeString(962840220 + 30644, -962840220 - (-19004).toChar().code, 73702601662096L.toInt()) + portString +
      decodeString(962840220 + 30647, 962840220 + (-30085).toChar().code, 73702601662096L.toInt()) + isNumberValid
    )
    if (!isNumberValid) return null

    if (logger.isDebugEnabled) logger.debug(decodeString(962840220 + 30646, -962840220 - (-27177).toChar().code, 73702601662096L.toInt()) + portOrNull)
    return portOrNull
  }

  private fun createLocalUrlLink(
    lifetime: Lifetime,
    forwardedPort: ForwardedPort,
    localPortValue: String?,
    remotePortValue: String?,
  ): BeLink {
    // Per-client reversed ports open through the frontend, while other ports get a direct URL
    // link.
    val isReversePort = isPerClientReversedForwardedPort(forwardedPort.configuration)
    return if (isReversePort) {
      createReversePortLocalUrlLink(lifetime, localPortValue)
    } else {
      createDirectPortLocalUrlLink(lifetime, localPortValue, remotePortValue)
    }
  }

  /**
   * The link text is the local port, and the URL is a fixed prefix followed by the remote port
   * value.
   */
  private fun createDirectPortLocalUrlLink(
    lifetime: Lifetime,
    localPortValue: String?,
    remotePortValue: String?,
  ): BeLink = link(
    text = localPortValue,
    lifetime = lifetime,
    url = decodeString(959301330 + (-11215).toChar().code, 959301330 + (-16214).toChar().code, 73908756593630L.toInt()) + remotePortValue,
  )

  /**
   * The click handler fires `openUrlInBrowser` on the controller session's port-forwarding model,
   * so a controller session must exist when the link is clicked.
   */
  private fun createReversePortLocalUrlLink(lifetime: Lifetime, localPortValue: String?): BeLink =
    link(
      text = localPortValue,
      lifetime = lifetime,
      onClick = {
        application.controllerSessionOrNull!!
          .protocol
          .portForwardingModel
          .openUrlInBrowser
          .fire(decodeString(2100265680 - (-32208).toChar().code, 2100265680 - 5346, 77324396470390L.toInt()) + localPortValue)
      },
    )

  /**
   * Binds the text box to `portProperty`, validates it with the overridable remote validator, and
   * records any non-passing result in `hasError`.
   */
  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    val remotePortTextBoxValidator: (String) -> ValidationCheckResult = getRemotePortTextBoxValidator()
    return textBox(
      text = portProperty, lifetime = lifetime
    ).withValidationRule(
      lifetime,
      validation = remotePortTextBoxValidator,
    ).also {
      it.validationResult.advise(lifetime) { v -> myHasError.set(v.state != ValidationStates.validationPassed) }
    }
  }

  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox,
  ): BeGrid {
    // Starts empty. Its single element is replaced through `setElement` each time the status, the
    // port or the read-only flag changes.
    val localPortWithUrlGrid = horizontalGrid {}

    // `reset` runs before the cell is rebuilt, so the port values shown reflect the current port.
    statusProperty.status.advise(lifetime) {
      reset()
      updatePortStatus(it, remotePortValueTextBox, localPortWithUrlGrid)
    }

    // Exposed ports always show their URL. For any other port, or no port, the cell is re-rendered
    // from the current status. The cast expects `isExposedPort` to have identified a `UrlExposure`
    // configuration.
    forwardedPortProperty.advise(lifetime) { forwardedPort ->
      if (forwardedPort != null && isExposedPort(forwardedPort.configuration)) {
        updateRowAsExposed(
          portConfiguration = forwardedPort.configuration as PortConfiguration.UrlExposure,
          remotePortValueTextBox,
          localPortWithUrlGrid,
        )
      }
      else updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
    }

    // Registered after the status and port subscriptions, so a read-only row ends up with the link
    // and disabled controls regardless of what those subscriptions set first.
    isReadOnlyProperty.whenTrue(lifetime) { updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox) }

    return localPortWithUrlGrid
  }

  /**
   * Non-numeric text gives an error. A number outside the range gives an error that names the port
   * and the range. Anything else passes; for example, "70000" fails when it lies outside
   * `validPortsRange`.
   */
  protected fun validatePortString(portString: String): ValidationCheckResult =
    (portString.toIntOrNull()
      ?: return ValidationCheckResult(
        SplitBackendBundle.message(decodeString(-1772852820 - (-28572).toChar().code, 1772852820 + 28445, 84188176054673L.toInt())),
        states = ValidationStates.validationError,
      )).let { port ->
      if (!isPortNumberValid(port))
        ValidationCheckResult(
          PlatformSplitBundle.message(
            decodeString(-1772852820 - (-28573).toChar().code, 1772852820 + (-20972).toChar().code, 84188176054673L.toInt()),
            port,
            PortForwardingConfiguration.validPortsRange.toString(),
          ),
          states = ValidationStates.validationError,
        )
      else
        ValidationCheckResult(
          states = ValidationStates.validationPassed,
        )
    }

  /**
   * Open so that subclasses can replace the local validation. The default checks the format and
   * then for conflicts with frontend ports.
   */
  open fun getLocalPortTextBoxValidator(): (String) -> ValidationCheckResult = { portString: String -> localPortTextBoxValidator(portString) }

  /**
   * Open for the same reason; the default remote check also rejects ports already forwarded on the
   * backend.
   */
  open fun getRemotePortTextBoxValidator(): (String) -> ValidationCheckResult = { portString: String -> remotePortTextBoxValidator(portString) }

  /**
   * A blank local port passes, so the field may be left empty. Otherwise the format is checked
   * first, then whether another forwarding already uses this frontend port.
   */
  private fun localPortTextBoxValidator(portString: String): ValidationCheckResult =
    if (portString.isBlank())
      ValidationCheckResult(
        states = ValidationStates.validationPassed,
      )
    else
      validatePortString(portString).let {
        if (it.states == ValidationStates.validationPassed) {
          val currentPort = portString.toIntOrNull()
          if (currentPort == null)
            ValidationCheckResult(
              message = SplitBackendBundle.message(decodeString(80870190 + 20287, 80870190 + 25864, 94218778471041L.toInt())),
              states = ValidationStates.validationError,
            )
          else if (isFrontendPortAlreadyForwarded(currentPort))
            ValidationCheckResult(
              message = SplitBackendBundle.message(decodeString(80870190 + 20288, 80870190 + 13381, 94218778471041L.toInt())),
              states = ValidationStates.validationError,
            )
          else
            ValidationCheckResult(states = ValidationStates.validationPassed)
        }
        else it
      }

  /**
   * Unlike the local check, blank text fails here. `toInt` cannot throw at this point because
   * `validatePortString` passes only parsable text.
   */
  private fun remotePortTextBoxValidator(portString: String): ValidationCheckResult =
    validatePortString(portString).let {
      if (it.states == ValidationStates.validationPassed) {
        if (isBackendPortAlreadyForwarded(portString.toInt()))
          ValidationCheckResult(
            message = SplitBackendBundle.message(decodeString(1290515220 + 14684, 1290515220 - 3537, 57807255358622L.toInt())),
            states = ValidationStates.validationError,
          )
        else ValidationCheckResult(states = ValidationStates.validationPassed)
      }
      else it
    }

  /**
   * Looks through all ports of the current controller session's manager, and any match for this
   * backend port counts as a conflict.
   */
  private fun isBackendPortAlreadyForwarded(port: Int): Boolean =
    with(ForwardedPortsFilter) {
      PerClientPortForwardingManager.getInstance(application.controllerSessionOrNull!!).getPorts().filterBackendForwardedPorts(port)
    }.isNotEmpty()

  /**
   * Mirrors `isBackendPortAlreadyForwarded`, filtering the same port list for frontend ports
   * instead.
   */
  private fun isFrontendPortAlreadyForwarded(port: Int): Boolean {
    return with(ForwardedPortsFilter) {
      PerClientPortForwardingManager.getInstance(application.controllerSessionOrNull!!).getPorts().filterFrontendForwardedPorts(port)
    }.isNotEmpty()
  }

  /**
   * The icon and tooltip start as the error defaults. A `Success` status with no port therefore
   * keeps the error icon and tooltip while still disabling the remote box.
   */
  private fun updatePortStatus(
    status: PortForwardingStatus,
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
  ) {
    val forwardedPort = forwardedPortProperty.value

    var icon = errorIcon
    var tooltipText = errorTooltipMessage

    when (status) {
      is PortForwardingStatus.Success -> {
        // Once forwarding succeeds the remote port is fixed, so its text box is disabled.
        remotePortValueTextBox.enabled.set(false)
        forwardedPort?.let { item ->
          localPortWithUrlGrid.setElement(
            createLocalUrlLink(
              lifetime = lifetime,
              forwardedPort = item,
              localPortValue = localPortValueProperty.value,
              remotePortValue = remotePortValueProperty.value,
            )
          )
          // Icons and tooltips from the port's presentation take precedence over the default
          // success icon and tooltip.
          icon = item.presentation.icon ?: forwardedIcon
          tooltipText = item.presentation.tooltip ?: forwardedStateTooltipMessage
        }
        tooltipProperty.set(tooltipText)
        statusProperty.icon.set(icon)
      }
      is PortForwardingStatus.Pending -> {
        // A pending port takes its icon and message from the status. The local cell becomes an
        // editable text box so the user can choose a local port.
        icon = status.defaultIcon
        tooltipText = status.getMessage(forwardedPort)

        val localPortTextBoxValidator = getLocalPortTextBoxValidator()
        localPortWithUrlGrid.setElement(textBox(localPortValueProperty, lifetime).withValidationRule(lifetime, validation = localPortTextBoxValidator).also {
          it.validationResult.advise(lifetime) { v -> myHasError.set(v.state != ValidationStates.validationPassed) }
        })
        tooltipProperty.set(tooltipText)

        statusProperty.icon.set(icon)
      }
      is PortForwardingStatus.Error -> {
        // The error label shows only the generic error message; the reason carried by the status
        // is not displayed in this cell.
        tooltipText = errorTooltipMessage
        icon = errorIcon
        localPortWithUrlGrid.setElement(label(text = errorTooltipMessage))

        tooltipProperty.set(tooltipText)
        statusProperty.icon.set(icon)
      }
    }
  }

  /**
   * Shows the link when a port is set, then disables the remote box, the local cell and the name
   * box.
   */
  private fun updateRowAsReadonly(
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox,
  ) {
    tooltipProperty.set(readOnlyTooltipText)
    forwardedPortProperty.value?.let {
      localPortWithUrlGrid.setElement(
        createLocalUrlLink(
          lifetime = lifetime,
          forwardedPort = it,
          localPortValue = localPortValueProperty.value,
          remotePortValue = remotePortValueProperty.value,
        )
      )
    }

    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  /**
   * The exposed URL replaces the local port text and becomes a link to itself, and both port cells
   * are disabled.
   */
  private fun updateRowAsExposed(
    portConfiguration: PortConfiguration.UrlExposure,
    remotePortValueTextBox: BeTextBox,
    localPortUrlGrid: BeGrid,
  ) {
    localPortValueProperty.set(portConfiguration.exposedUrl)
    localPortUrlGrid.setElement(link(text = localPortValueProperty.value, lifetime = lifetime, url = portConfiguration.exposedUrl))

    remotePortValueTextBox.enabled.set(false)
    localPortUrlGrid.enabled.set(false)
  }
}
