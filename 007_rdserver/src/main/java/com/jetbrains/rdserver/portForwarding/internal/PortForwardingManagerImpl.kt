/*
 * Keeps the server's list of forwarded ports and the rules for adding ports to it and removing
 * them. createDirectPort and createReversePort build a ForwardedPortImpl, check it with
 * ForwardedPortValidator against a snapshot of the list, and append it to one observable
 * ViewableList. The reverse path first suspends until the connected client answers a confirmation
 * request. The query methods filter that same list, and the mutators assert or are annotated for
 * the event dispatch thread. Log and error texts come from decryptString, which resolves entries
 * of a string table built once in the companion and caches each result by slot.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.controllerSessionOrNull

abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
    companion object {
        // Per-position masks used when unpacking the string table.
        private val BLOB_MASKS = intArrayOf(78, 39, 64, 29, 126, 82, 83)

        // Maps the first character of a table entry to its base key.
        private val SUBSTITUTION_TABLE = intArrayOf(
            245, 54, 169, 221, 21, 32, 200, 81, 183, 164,
            173, 46, 37, 181, 68, 222, 146, 3, 73, 170,
            1, 74, 38, 225, 93, 60, 100, 83, 30, 184,
            107, 24, 140, 158, 44, 186, 230, 106, 180, 16,
            213, 193, 11, 2, 203, 215, 150, 182, 104, 219,
            120, 189, 187, 97, 80, 161, 209, 48, 238, 123,
            145, 210, 75, 242, 42, 155, 8, 50, 87, 139,
            45, 71, 109, 196, 129, 131, 246, 177, 168, 136,
            251, 239, 179, 188, 156, 58, 127, 159, 34, 191,
            29, 27, 194, 112, 218, 5, 125, 171, 62, 89,
            149, 85, 202, 121, 224, 43, 207, 115, 40, 114,
            147, 216, 13, 77, 235, 53, 9, 248, 144, 63,
            10, 101, 56, 214, 116, 228, 69, 148, 94, 84,
            232, 233, 70, 152, 59, 135, 243, 98, 151, 244,
            78, 76, 113, 195, 103, 185, 47, 36, 55, 197,
            41, 51, 4, 234, 133, 231, 208, 17, 18, 154,
            237, 126, 128, 14, 7, 175, 206, 72, 110, 212,
            134, 119, 143, 220, 199, 66, 223, 141, 118, 99,
            163, 211, 229, 132, 124, 65, 108, 236, 249, 205,
            52, 96, 22, 138, 227, 217, 6, 162, 204, 20,
            90, 198, 92, 172, 88, 86, 26, 105, 157, 117,
            176, 255, 95, 0, 137, 247, 142, 67, 111, 167,
            250, 190, 240, 254, 201, 64, 33, 122, 252, 57,
            35, 160, 253, 91, 39, 25, 28, 31, 12, 49,
            82, 174, 79, 192, 153, 15, 165, 23, 241, 166,
            61, 102, 130, 19, 178, 226,
        )

        private val encryptedStrings: Array<String?> = unpackStrings()
        private val decryptedStrings = arrayOfNulls<String>(36)

        private val logger: Logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

        // Guard holder of the opaque checks in ForwardedPortsFilter: present, as the normal path needs.
        internal fun timestamps(): LongArray? = LongArray(0)

        // Splits the packed blobs into the entries of the string table.
        private fun unpackStrings(): Array<String?> {
            // The table has 36 slots, the same size as the decryptedStrings cache, so one slot
            // number addresses both arrays.
            val strings = arrayOfNulls<String>(36)
            // The first blob fills slots from 0, and the returned index is where the second blob
            // continues, so together they fill consecutive slots.
            val next = unpackBlob(strings, 0, "", 6, 78)
            unpackBlob(strings, next, "", 47, 93)
            return strings
        }

        // Each segment after the first is preceded by a character holding its length.
        private fun unpackBlob(target: Array<String?>, start: Int, blob: String, firstLength: Int, blobKey: Int): Int {
            var index = start
            var offset = 0
            var length = firstLength
            while (true) {
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    // The mask index is the position inside the current segment, so the seven
                    // masks restart at every entry; each character is XORed with blobKey combined
                    // with that mask.
                    chars[i] = (chars[i].code xor (blobKey xor BLOB_MASKS[i % 7])).toChar()
                }
                target[index++] = String(chars).intern()
                offset += length
                if (offset >= blob.length) {
                    return index
                }
                // The character after a segment is read as the numeric length of the next segment,
                // and it is skipped before that segment is read.
                length = blob[offset].code
                offset++
            }
        }

        // Resolves an entry of the string table and caches the result.
        private fun decryptString(slotCode: Int, keyCode: Int, seed: Int): String {
            // The slot is the low 16 bits of slotCode XOR seed XOR the constant. It must land
            // below 36, or the array access fails.
            val slot = (slotCode xor seed xor 0xffffafee.toInt()) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the entry's first character picks the base key from
            // SUBSTITUTION_TABLE.
            val tableKey = SUBSTITUTION_TABLE[chars[0].code and 0xff]
            val mixed = keyCode xor seed
            // Subtraction modulo 256: for example, a low byte of 16 with a table key of 20 gives
            // -4, which is wrapped to 252.
            var evenKey = (mixed and 0xff) - tableKey
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key comes from bits 8 to 15 of keyCode XOR seed, wrapped into
            // 0..255 in the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Each running key is rotated right by 3 within eight bits and then XORed with
                    // the character just produced, so each output depends on all earlier ones at
                    // the same parity. For example, key 1 becomes 32 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decrypted = String(chars).intern()
            decryptedStrings[slot] = decrypted
            return decrypted
        }
    }

    /**
     * Starts false, and while it is false both create methods fail through
     * assertPortForwardingEnabled.
     */
    val portForwardingEnabled: Property<Boolean> = Property(false)

    override val isPortForwardingEnabled: Boolean
        get() = portForwardingEnabled.value

    /**
     * Only this class mutates the list, and adding to a ViewableList notifies its subscribers.
     * forwardedPorts exposes the same instance as a read-only view.
     */
    private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()

    internal val forwardedPorts: IViewableList<ForwardedPortImpl>
        get() = mutableForwardedPortsList

    @RequiresEdt
    override fun getPorts(): List<ForwardedPort> = forwardedPorts.toList()

    @RequiresEdt
    @Deprecated(
        "Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: " +
                "[GlobalPortForwardingManager] or [PerClientPortForwardingManager]."
    )
    override fun getPorts(hostPortNumber: Int): List<ForwardedPort> =
        with(ForwardedPortsFilter) {
            // Only ports in the DIRECT direction whose target port equals hostPortNumber are
            // returned.
            forwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, hostPortNumber)
        }

    @Deprecated("Please use tryCreatePort() method instead.")
    protected fun createPort(
        portNumber: Int,
        labels: Set<String>,
        configuration: PortConfiguration,
        presentation: PortPresentation,
    ): ForwardedPort {
        // This always takes the direct path, even when the configuration is per-client reversed.
        val result = createDirectPort(portNumber, configuration, presentation, labels)
        if (result is PortForwardingResult.Success) {
            return result.port
        }
        // Any result that is not Success is cast to Error, and the check then requires it to be
        // PortAlreadyForwarded; otherwise an IllegalStateException carries the error message.
        val error = result as PortForwardingResult.Error
        check(error is PortForwardingResult.PortAlreadyForwarded) { error.message }
        val isPerClientReversedPort = isPerClientReversedForwardedPort(configuration)
        // Per-client reversed configurations conflict with frontend ports and all others with
        // backend ports. single() requires exactly one such port to exist.
        val ports = if (isPerClientReversedPort) {
            with(ForwardedPortsFilter) { forwardedPorts.filterFrontendForwardedPorts(portNumber) }
        } else {
            with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
        }
        val singleForwardedPort = ports.single()
        throw PortAlreadyForwardedException(error.message, singleForwardedPort)
    }

    protected fun createDirectPort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet(),
    ): PortForwardingResult {
        // Only the low 32 bits of the literal are kept, and they form the seed passed to every
        // decryptString call in this method.
        val seed = 49804140551349L.toInt()
        // The thread check comes first, then the enabled check, which throws
        // IllegalArgumentException through require.
        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()

        val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
        val validationResult =
            ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)
        if (validationResult != null) {
            return validationResult
        }
        val configName = port.configuration.javaClass.simpleName
        val moniker = getMoniker(configuration)
        logger.info(
            decryptString(300200796, 300209533, seed) + portNumber +
                    decryptString(300200787, 300216977, seed) + configName +
                    decryptString(300200786, -300203681, seed) + moniker +
                    decryptString(300200785, -300188823, seed) + labels
        )
        // Logging happens before and after the add, so the second line appears only once the port
        // is in the list.
        mutableForwardedPortsList.add(port)
        logger.info(decryptString(300200784, -300206726, seed) + portNumber)
        return PortForwardingResult.Success(port)
    }

    protected suspend fun createReversePort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet(),
    ): PortForwardingResult {
        val seed = 54721426398563L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()

        val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
        // Validation uses the list as it is before the confirmation request, which suspends until
        // the client replies.
        val validationResult =
            ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)
        if (validationResult != null) {
            return validationResult
        }
        val portForwardingConfirmed = isForwardingConfirmed(portNumber)
        // A negative answer returns DeclinedByUsers without adding the port.
        if (!portForwardingConfirmed) {
            return PortForwardingResult.DeclinedByUsers(portNumber)
        }
        mutableForwardedPortsList.add(port)
        logger.info(decryptString(751907456, -751910539, seed) + portNumber)
        return PortForwardingResult.Success(port)
    }

    @RequiresEdt
    override fun removePort(port: ForwardedPort): Boolean {
        val seed = 89532338613176L.toInt()
        logger.info(decryptString(549618759, 549632208, seed) + port.targetPortNumber)
        // Only ports found in the list are marked invalid, and this happens before they are
        // removed. The cast holds because the list holds only ForwardedPortImpl instances.
        if (forwardedPorts.contains(port)) {
            (port as ForwardedPortImpl).setValid(false)
            return mutableForwardedPortsList.remove(port)
        }
        // The message is built only when debug logging is on. In this branch the method returns
        // false.
        if (logger.isDebugEnabled) {
            logger.debug(
                decryptString(549618756, 549639719, seed) + port.targetPortNumber +
                        decryptString(549618757, -549634734, seed)
            )
        }
        return false
    }

    @RequiresEdt
    override fun getPorts(label: String): List<ForwardedPort> {
        // Labels must match exactly. The result is a new list, empty when no port carries the
        // label.
        val result = mutableListOf<ForwardedPort>()
        forwardedPorts.forEach {
            if (it.labels.contains(label)) {
                result.add(it)
            }
        }
        return result
    }

    private fun assertPortForwardingEnabled() {
        val seed = 94431642076993L.toInt()
        require(isPortForwardingEnabled) { decryptString(1803872442, -1803855321, seed) }
    }

    private fun getMoniker(configuration: PortConfiguration): String {
        val seed = 76166729866129L.toInt()
        // UrlExposure yields its exposed URL and TcpForwarding its type name. Any other
        // configuration throws IllegalStateException through error.
        return when (configuration) {
            is PortConfiguration.UrlExposure -> {
                configuration.exposedUrl
            }

            is PortConfiguration.TcpForwarding -> {
                configuration.type.toString()
            }

            else -> {
                error(decryptString(220148841, 220154897, seed) + configuration::class.java)
            }
        }
    }

    private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
        val seed = 94484826320752L.toInt()
        // The target port must lie in validPortsRange before any configuration-specific check
        // runs.
        check(port.targetPortNumber in PortForwardingConfiguration.validPortsRange) {
            decryptString(159236233, 159233129, seed) + port.targetPortNumber +
                    decryptString(159236230, -159245998, seed)
        }

        val configuration = port.configuration
        // A global port checked outside the per-client path must not share its number with a
        // backend-forwarded port.
        if (isGlobalForwardedPort(configuration) && !isPerClient) {
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        // Per-client TCP configurations are accepted only on the per-client path. There they also
        // need a preferred port number in range and an unused target port. On the other path they
        // fall through to the exposed-port check.
        if (configuration is PerClientTcpForwardingConfigurationImpl && isPerClient) {
            assertPortNumber(configuration.attributes.preferredPortNumber)
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        if (configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient) {
            assertPortNumber(configuration.attributes.preferredPortNumber)
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        // Anything left must be an exposed port, or an IllegalStateException names its
        // configuration class.
        check(isExposedPort(configuration)) {
            decryptString(159236231, -159220437, seed) + configuration::class.java.name
        }
    }

    private fun assertPortNumber(portNumber: Int) {
        val seed = 91790831537317L.toInt()
        check(portNumber in PortForwardingConfiguration.validPortsRange)
        {
            decryptString(1209525073, -1209528465, seed) + portNumber
        }
    }

    private fun assertPortNumberInRange(portNumber: Int) {
        val seed = 59980668935667L.toInt()
        check(portNumber in PortForwardingConfiguration.validPortsRange) {
            decryptString(-1450659322, 1450650820, seed) +
                    PortForwardingConfiguration.validPortsRange +
                    decryptString(-1450659327, 1450659866, seed) + portNumber
        }
    }

    private fun assertPortNotForwarded(portNumber: Int) {
        val seed = 6434067543851L.toInt()
        // Only backend-forwarded ports count as conflicts here. The exception carries the first
        // conflicting port.
        val filteredPorts =
            with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
        if (filteredPorts.isNotEmpty()) {
            throw PortAlreadyForwardedException(
                decryptString(-206513960, 206514649, seed) + portNumber +
                        decryptString(-206513957, -206511793, seed),
                filteredPorts.first()
            )
        }
    }

    private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
        val seed = 128547160925732L.toInt()
        // Without a controller session this throws IllegalStateException before anything is sent.
        val clientSession = application.controllerSessionOrNull
            ?: error(decryptString(1210223061, -1210250252, seed) + portNumber)
        val portForwarding = clientSession.protocol.portForwardingModel
        // Sends the port number over the session's portForwardingModel and suspends until the
        // client returns its answer, which is logged and returned.
        val reverseForwardingConfirmed =
            portForwarding.askReverseForwardingConfirmation.startSuspending(portNumber)
        logger.info(
            decryptString(1210223082, -1210231757, seed) + portNumber +
                    decryptString(1210223083, 1210245698, seed) + reverseForwardingConfirmed
        )
        return reverseForwardingConfirmed
    }

}
