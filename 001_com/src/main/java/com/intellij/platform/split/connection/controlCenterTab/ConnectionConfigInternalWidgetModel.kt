/*
 * Backs a connection settings panel with reactive properties: an on/off switch, ping readouts as
 * text, artificial ping delays, transport timeouts, wire connection state and a throughput line.
 * The constructor maps the subclass's ping sources and wire registry into UI properties and loads
 * saved values into the duration properties. Only then does it subscribe so that later edits are
 * written back to the component state. Delay edits flow through callbacks: the direct delay is
 * pushed to wires, the UI delay goes to a coroutine-backed processor, and the timeouts go to the
 * global TransportTimeouts. The init block calls the abstract members, so implementations answer
 * them before their own constructor bodies have run.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.config.timeouts.TransportTimeouts
import com.intellij.platform.split.connection.property.ConnectionStates
import com.intellij.platform.split.connection.registry.ClientWireRegistry
import com.intellij.util.application
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.intellij.platform.split.connection.widget.WireStatsPresentationUtil
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration
import kotlin.time.DurationUnit

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(protected val lifetime: Lifetime, private val project: Project) {
  /**
   * Source of the UI-side ping in milliseconds; it feeds pingUiProperty once during construction.
   */
  abstract fun getUiPings(project: Project): IPropertyView<Int>

  /**
   * Source of the direct ping in milliseconds; it feeds pingsDirectProperty once during
   * construction.
   */
  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  /**
   * Holds the stored values. It is read both when saved values are applied and when change
   * write-back is subscribed, so it should return the same object each time.
   */
  abstract fun getComponentState(): ConnectionConfigurationWidgetState

  abstract val wireStorage: ClientWireRegistry

  val enabledProperty: IProperty<Boolean>
  val pingsDirectProperty: IPropertyView<String>
  val pingUiProperty: IPropertyView<String>

  /**
   * Holds the direct delay after toTransportDelay has converted it; changes are pushed to the
   * current session and to wires as they connect.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration>
  val delayPingDirectProperty: ConnectionConfigDurationProperty
  val delayPingUiProperty: ConnectionConfigDurationProperty

  /**
   * Holds the two ping delay properties; resetConfiguration handles them together with
   * connectionConfigProperties.
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>>

  val transportSpeedStateProperty: IProperty<String>
  val wireConnectionStateProperty: IPropertyView<String>

  /**
   * Created on first access, which happens when _connectionConfigProperties is built in init.
   * Entries that don't convert to a Duration are ignored, so the global timeout keeps its previous
   * value.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      value = TransportTimeouts.CONNECTION_IDLE_TIMEOUT,
    ) { durationEntry ->
      TransportTimeouts.setConnectionIdleTimeout(durationEntry.toKotlinDurationOrNull() ?: return@createDurationProperty)
    }
  }

  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      value = TransportTimeouts.PINGS_INTERVAL,
    ) { durationEntry ->
      TransportTimeouts.setPingsInterval(durationEntry.toKotlinDurationOrNull() ?: return@createDurationProperty)
    }
  }

  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      value = TransportTimeouts.TRANSPORT_LIFETIME_TERMINATION_DELAY,
    ) { durationEntry ->
      TransportTimeouts.setTransportLifetimeTerminationDelay(durationEntry.toKotlinDurationOrNull() ?: return@createDurationProperty)
    }
  }

  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>>

  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor

  /**
   * The order matters: the abstract sources are read first, state is applied before the write-back
   * subscriptions exist, and the delay processor starts only after the saved UI delay has been
   * applied.
   */
  init {
    val widgetService = service<ConnectionConfigurationWidgetService>()

    // Starts from the service's current flag; the subscription at the end of init copies later
    // toggles back into the service.
    enabledProperty = Property(widgetService.isEnabled)

    val directPingsProperty: IPropertyView<Int> = getDirectPings(project)
    pingsDirectProperty = directPingsProperty.mapIntoUiProperty(lifetime) { value -> this.delayPresentation(value) }

    val uiPingsProperty: IPropertyView<Int> = getUiPings(project)
    pingUiProperty = uiPingsProperty.mapIntoUiProperty(lifetime) { value -> this.delayPresentation(value) }

    delayPingDirectOneSideProperty = Property(Duration.ZERO)

    // toInt keeps only the low 32 bits of the long; the result is the seed passed to decryptString
    // for this block.
    val stringsSeed = 121401641966526L.toInt()

    // Shown in milliseconds. An entry that can't be converted to a Duration returns early, so the
    // delay doesn't change.
    delayPingDirectProperty =
      ConnectionPropertyFactory.createDurationProperty(lifetime, decryptString(96392103, 96397161, stringsSeed),
                                                       unit = DurationUnit.MILLISECONDS) { durationEntry ->
        onDirectPingDelayChanged(durationEntry.toKotlinDurationOrNull() ?: return@createDurationProperty)
      }

    delayPingUiProperty =
      ConnectionPropertyFactory.createDurationProperty(lifetime, decryptString(96392100, 96393055, stringsSeed),
                                                       unit = DurationUnit.MILLISECONDS) { durationEntry ->
        onUiPingDelayChanged(durationEntry.toKotlinDurationOrNull() ?: return@createDurationProperty)
      }

    _pingDelayProperties = arrayOf(delayPingDirectProperty, delayPingUiProperty)

    transportSpeedStateProperty = Property("")

    val wireStorage: ClientWireRegistry = this.wireStorage
    // Looks up the wire for the client of the current session; the connection state shown depends
    // on it.
    val currentSession = wireStorage.find(ClientSessionsUtil.getCurrentSession(application).clientId)

    // Without a wire the state stays fixed at DISCONNECTED for the model's whole lifetime.
    if (currentSession == null) {
      logger.error(decryptString(96392101, -96394701, stringsSeed))
      wireConnectionStateProperty = Property(ConnectionStates.DISCONNECTED.toString())
    }
    else {
      // Every registered wire reapplies the current one-sided delay each time it becomes
      // connected, but only while the widget is enabled; a null from checkAllEntries or size skips
      // it.
      for (singleWireEntry in wireStorage.listEntries()) {
        singleWireEntry.session.connection.connected.advise(lifetime) { connected: Boolean ->
          if (connected && service<ConnectionConfigurationWidgetService>().isEnabled) {
            val checkedEntries = singleWireEntry.session.connection.checkAllEntries() ?: return@advise
            val entities = checkedEntries.size() ?: return@advise
            entities.setDelay(delayPingDirectOneSideProperty.value)
          }
        }
      }

      val wireConnectionStateProperty = currentSession.session.connection.connectionState.mapIntoUiProperty(lifetime) { state ->
        state.toString()
      }
      this.wireConnectionStateProperty = wireConnectionStateProperty
    }

    // Reading the lazy properties here creates them, with their callbacks bound to lifetime.
    _connectionConfigProperties =
      arrayOf(connectionIdleTimeoutProperty, pingsIntervalProperty, transportLifetimeTerminationDelayProperty)

    // Runs in the lifetime's coroutine scope, so the processor stops when the model's lifetime
    // ends.
    uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()

    enabledProperty.adviseNotNull(lifetime) { isEnabled: Boolean ->
      service<ConnectionConfigurationWidgetService>().isEnabled = isEnabled
    }
    // Each change of the converted direct delay goes to the current session only. If no session is
    // found, an info message is logged and nothing is applied. While disabled, the value is kept
    // and is applied later when a wire connects.
    delayPingDirectOneSideProperty.advise(lifetime) { delay: Duration ->
      val currentSession = this.wireStorage.findSession(ClientSessionsUtil.getCurrentSession(application).clientId)
      if (currentSession == null) {
        logger.info(decryptString(-1518337769, 1518323713, 126369304430867L.toInt()))
        return@advise
      }
      if (service<ConnectionConfigurationWidgetService>().isEnabled) {
        val delayTarget = currentSession.size()
        delayTarget.setDelay(delay)
      }
    }
  }

  /**
   * A state change broadcast on the message bus sets enabledProperty, and the advise in init then
   * writes it through to the service.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus
      .subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC,
                 object : ConnectionConfigurationWidgetInternalListener {
                   // Built once per listener with decodeConstant and placed before the traced
                   // state.
                   private val tracePrefix: String = decodeConstant("", 70, TRACE_PREFIX_KEYS)

                   override fun onStateChanged(state: Boolean) {
                     if (logger.isTraceEnabled()) {
                       logger.trace("$tracePrefix$state")
                     }
                     enabledProperty.set(state)
                   }
                 })
  }

  /**
   * Refreshes the throughput text about every 500 ms. The text is computed and set inside a UI
   * child coroutine, and the loop ends when the given lifetime's scope is no longer active.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        launchChildOnUi {
          transportSpeedStateProperty.set(WireStatsPresentationUtil.getWireStatsPresentableText(
            WireStatsRegistryService.getInstance().registeredWires))
        }
        delay(500)
      }
    }
  }

  /**
   * Skips properties already at their default, so only changed ones fire their reset callbacks.
   */
  open fun resetConfiguration() {
    for (config in _allConfigProperties) {
      if (config.isDefault) continue
      config.reset()
    }
  }

  /**
   * Builds a new array on every read and includes the subclass's override of
   * connectionConfigProperties.
   */
  private val _allConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _pingDelayProperties + connectionConfigProperties

  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _connectionConfigProperties

  /**
   * An entry whose text isn't a number is stored as 0; see updateStatePropertyOnChange.
   */
  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, getComponentState().delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, getComponentState().delayPingUi)

    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, getComponentState().connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, getComponentState().pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, getComponentState().transportLifetimeTerminationDelay)
  }

  /**
   * Writes the value first and the unit second. Because write-back isn't subscribed yet, a change
   * callback can't overwrite the stored unit between the two sets.
   */
  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(getComponentState().delayPingDirect)
    delayPingUiProperty.applyStateProperty(getComponentState().delayPingUi)

    connectionIdleTimeoutProperty.applyStateProperty(getComponentState().connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(getComponentState().pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(getComponentState().transportLifetimeTerminationDelay)
  }

  private fun onDirectPingDelayChanged(delay: Duration) {
    delayPingDirectOneSideProperty.set(toTransportDelay(delay))
  }

  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  /**
   * Copies each change into the state object. For example, the text "abc" is stored as 0 and "250"
   * is stored as 250 along with the entry's unit.
   */
  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime, stateProperty: ConnectionConfigDurationStateProperty) {
    subscribeOnChange(lifetime) { durationEntry ->
      stateProperty.value = durationEntry.value.toLongOrNull() ?: 0
      stateProperty.unit = durationEntry.unit
    }
  }

  /**
   * Values of 1000 ms or more are divided into seconds, for example 1500 gives 1.5, which is
   * formatted and padded to 5 characters. Smaller values stay as whole milliseconds padded to 4,
   * so 42 becomes "  42" before its suffix.
   */
  private fun delayPresentation(valueMs: Int): String {
    val stringsSeed = 122231708882418L.toInt()
    if (valueMs >= 1000) {
      val valueS = valueMs / 1000.0
      return decryptString(1234623973, -1234613976, stringsSeed).format(valueS).padStart(5) +
             decryptString(1234623971, -1234605359, stringsSeed)
    }
    return valueMs.toString().padStart(4) + decryptString(1234623972, 1234630319, stringsSeed)
  }

  companion object {
    private val STRING_TABLE_KEYS = intArrayOf(112, 101, 53, 124, 83, 123, 13)

    private val TRACE_PREFIX_KEYS = intArrayOf(18, 88, 79, 7, 4, 25, 1)

    /**
     * A table of 256 entries indexed by the low byte of a string's first character; decryptString
     * subtracts the chosen entry from both keys.
     */
    private val DECRYPTION_SHIFTS = intArrayOf(
      58, 128, 41, 124, 36, 42, 114, 145, 250, 11, 232, 219, 109, 185, 96, 225,
      210, 90, 162, 182, 120, 248, 88, 215, 19, 207, 168, 12, 69, 161, 180, 235,
      16, 47, 234, 146, 79, 108, 129, 64, 197, 164, 203, 75, 224, 100, 93, 91,
      73, 119, 252, 138, 246, 35, 173, 44, 130, 7, 94, 104, 240, 18, 181, 33,
      178, 208, 37, 99, 50, 125, 188, 123, 22, 31, 141, 56, 118, 192, 101, 66,
      1, 60, 177, 154, 163, 206, 97, 158, 92, 186, 157, 68, 241, 170, 167, 8,
      211, 85, 74, 198, 233, 98, 25, 89, 156, 80, 103, 24, 110, 86, 151, 172,
      23, 3, 139, 26, 169, 229, 237, 244, 142, 83, 28, 0, 245, 144, 201, 184,
      78, 212, 121, 152, 226, 150, 32, 53, 165, 227, 134, 15, 251, 115, 166, 113,
      122, 111, 34, 4, 48, 84, 29, 194, 117, 160, 116, 205, 10, 13, 159, 199,
      17, 183, 204, 249, 200, 155, 63, 253, 209, 46, 39, 223, 72, 43, 132, 136,
      127, 133, 179, 243, 135, 106, 5, 239, 214, 30, 71, 213, 81, 230, 147, 126,
      195, 131, 220, 105, 102, 27, 231, 153, 38, 21, 82, 143, 55, 14, 236, 216,
      191, 190, 217, 40, 87, 76, 187, 193, 59, 238, 149, 242, 137, 218, 140, 228,
      52, 148, 51, 70, 61, 221, 2, 49, 6, 222, 176, 112, 174, 95, 57, 255,
      202, 247, 196, 45, 171, 65, 189, 107, 62, 254, 175, 54, 67, 9, 77, 20,
    )

    private val encryptedStrings: Array<String?> = unpackStrings()

    /**
     * Cache for decryptString with one slot per table entry; a slot stays null until that entry is
     * first requested.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(27)

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Units offered for durations; nanoseconds and microseconds are left out.
     */
    val durationUnitValues: List<DurationUnit> =
      DurationUnit.entries.filter { it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS }

    // XORs each character with the seed and a position-dependent key
    private fun decodeConstant(encoded: String, seed: Int, keys: IntArray): String {
      val chars = encoded.toCharArray()
      for (i in chars.indices) {
        // keys[i % 7] cycles through the key array, so the key arrays have seven entries each.
        chars[i] = (chars[i].code xor (seed xor keys[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    // Each packed block is a run of segments; every segment after the first is prefixed by its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      // count is shared across calls, so the entries of each block follow those of the block
      // before it in the table.
      fun unpack(packed: String, firstLength: Int, seed: Int) {
        var length = firstLength
        var offset = 0
        while (true) {
          strings[count++] = decodeConstant(packed.substring(offset, offset + length), seed, STRING_TABLE_KEYS)
          offset += length
          if (offset >= packed.length) break
          length = packed[offset].code
          offset++
        }
      }
      unpack("", 8, 24)
      unpack("", 13, 11)
      return strings
    }

    // Decrypts a string table entry on first use and caches it
    private fun decryptString(selector: Int, keySeed: Int, seed: Int): String {
      // Only the low 16 bits of selector xor seed xor 0x481c are used as the table index.
      val index = (selector xor seed xor 0x481c) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = DECRYPTION_SHIFTS[chars[0].code and 0xff]
      val mixedKey = keySeed xor seed
      // Each key is one byte of keySeed xor seed minus the shift, wrapped into 0..255. For
      // example, a low byte of 16 and a shift of 48 give -32, which becomes 224.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the decoded character, so each
          // key depends on the characters before it at positions of the same parity. For example,
          // 224 rotates to 28 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
