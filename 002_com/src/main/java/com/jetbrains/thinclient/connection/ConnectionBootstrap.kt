/*
 * Opens a backend licensing session around a thin-client connection and then runs the caller's
 * start block until the caller is cancelled. connect picks the path. runSession resolves the
 * product descriptor, wraps each backend plugin descriptor and gets the plugin registry, all
 * through ReflectionBridge calls. It then brackets openSession and clearUserData on one
 * LifetimeDefinition, so the session is torn down when the coroutine ends. openSession's callback
 * goes through createSession and createSessionService, which read a certificate extension and
 * build either a ProjectLicensingTask or an el service. decode and the string table supply the
 * debug log text.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.async.J
import com.intellij.ide.e.O.t
import com.intellij.ide.session.PluginRegistry
import com.intellij.ide.session.ProjectLicensingTask
import com.intellij.ide.session.FeatureFlags
import com.intellij.ide.session.el
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.e.O
import com.intellij.platform.split.connection.e.g
import com.intellij.platform.split.connection.e.l
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.certificate.CertificateExtensions
import com.jetbrains.thinclient.ui.DisconnectHelper

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import org.bouncycastle.asn1.ASN1ObjectIdentifier

internal object ConnectionBootstrap {

    /**
     * Seven masks used in turn by chunk position, so the character at index 8 of a chunk uses
     * CHUNK_MASKS[1].
     */
    private val CHUNK_MASKS = intArrayOf(72, 119, 4, 83, 74, 13, 127)

    // Encrypted string table: two blobs of length-prefixed chunks, each chunk XOR-masked.
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(12).also { table ->
        var count = 0
        // The first chunk has a fixed length of 47 and starts at offset 0. After it, each chunk
        // starts with one length character, which offset++ at the top of the loop skips. Each
        // character is XORed with blobKey xor the mask for its position. After the first blob runs
        // out, the second blob is read with initial length 11 and key 23. The table holds 12
        // slots, so the two blobs together must yield at most 12 chunks.
        var blob = ""
        var blobLength = blob.length
        var chunkLength = '/'.code
        var blobKey = 18
        var offset = -1
        var secondBlob = false
        while (true) {
            offset++
            val chars = blob.substring(offset, offset + chunkLength).toCharArray()
            for (index in chars.indices) {
                chars[index] = (chars[index].code xor (blobKey xor CHUNK_MASKS[index % 7])).toChar()
            }
            table[count++] = String(chars).intern()
            offset += chunkLength
            if (offset < blobLength) {
                chunkLength = blob[offset].code
                continue
            }
            if (secondBlob) break
            secondBlob = true
            blob = ""
            blobLength = blob.length
            chunkLength = 11
            blobKey = 23
            offset = -1
        }
    }

    /**
     * Lazily filled cache parallel to encodedStrings; decode fills a slot on first use and returns
     * the cached string afterwards.
     */
    private val decodedStrings = arrayOfNulls<String>(12)

    private val LOG = Logger.getInstance(ConnectionBootstrap::class.java)

    /**
     * Runs [start] for [connection]. When the connector's session flag is set, a backend session
     * is opened first and closed again when the caller is cancelled.
     */
    suspend fun connect(connection: Connection, start: suspend CoroutineScope.() -> Unit): Nothing {
        // runSession returns only by throwing, including on cancellation, so the coroutineScope
        // below is reached only when this flag is false.
        if (connection.connector.e()) {
            runSession(connection, start)
        }
        coroutineScope {
            start()
            awaitCancellation()
        }
    }

    private suspend fun runSession(connection: Connection, start: suspend CoroutineScope.() -> Unit): Nothing {
        // Each derived key is split into an argument (all bits above the low byte) and a one-byte
        // tag. For example, a key of 0x1234 gives argument 0x12 and tag 0x34.
        val seed = 6113511347215L
        val descriptorKey = seed xor 0x662d5089ab00L
        val descriptorArg = descriptorKey ushr 8
        val descriptorTag = (descriptorKey shl 56 ushr 56).toInt()
        val registryKey = seed xor 0x1aac08495caeL
        val registryArg = registryKey ushr 8
        val registryTag = (registryKey shl 56 ushr 56).toInt()

        val connector = connection.connector
        val productInfo = connection.productInfo
        val descriptorArgs = ReflectionBridge.args(descriptorArg, productInfo.T(), descriptorTag.toByte())
        val descriptorMethod = ReflectionBridge.method(1174336992715679267L, seed)
        // Reflective calls unwrap InvocationTargetException so the callee's own exception reaches
        // the caller. A null descriptor ends the session attempt with ProductDescriptorMissing
        // before any plugin or registry work is done.
        val platformProductDescriptor = (try {
            descriptorMethod.invoke(null, *descriptorArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as J? ?: throw ConnectionFailures.ProductDescriptorMissing(productInfo)

        val protocol = connection.protocol
        val backendPluginList = loadBackendPlugins(protocol, productInfo)
        val registryArgs = ReflectionBridge.args(registryArg, registryTag.toByte())
        val registryMethod = ReflectionBridge.method(1167404937294446442L, seed)
        val sessionRegistry = (try {
            registryMethod.invoke(null, *registryArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as PluginRegistry
        val connectorId = connection.connector.t()
        @Suppress("UNCHECKED_CAST")
        val connectorKey = ReflectionBridge.field(1167305609385261115L, seed).get(null) as Key<String>

        val backendLifetime = LifetimeDefinition()
        try {
            // bracketOrThrow runs openSession now and registers clearUserData to run when
            // backendLifetime terminates. If openSession throws, that exception propagates and
            // start is never run.
            backendLifetime.lifetime.bracketOrThrow(
                { openSession(connectorKey, connection, sessionRegistry, connector, protocol, productInfo, platformProductDescriptor, backendPluginList) },
                { clearUserData(sessionRegistry, connectorId, connectorKey) }
            )
            // start runs on the IO dispatcher inside this session; awaitCancellation then keeps
            // the session open until the caller is cancelled.
            withContext(Dispatchers.IO) {
                start()
            }
            awaitCancellation()
        } finally {
            // Terminating here on every exit, cancellation included, triggers the clearUserData
            // registered by bracketOrThrow.
            backendLifetime.terminate()
        }
    }

    private fun loadBackendPlugins(
        protocol: IProtocol,
        info: g
    ): List<t> {
        val seed = 111203540032189L
        // Each descriptor of info.e() becomes one t built by a reflective factory, so an empty
        // descriptor list gives an empty result.
        val plugins = info.e().map { descriptor ->
            LOG.debug { decode(-1753192320 - 765, 1753192320 + 5281, seed.toInt()) + descriptor.v() }
            val pluginId = PluginId.getId(descriptor.g())
            val args = ReflectionBridge.args(descriptor.v(), pluginId, descriptor.O(), descriptor.e(), descriptor.t(), descriptor.e(),
                Producer<Boolean> { isPluginEnabled(protocol, pluginId) })
            val method = ReflectionBridge.method(6844922720983425055L, seed)
            (try {
                method.invoke(null, *args)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }) as t
        }
        LOG.debug { decode(-1753192320 - 766, 1753192320 + 12060, seed.toInt()) + plugins.size }
        return plugins
    }

    private fun openSession(
        connectorKey: Key<String>,
        connection: Connection,
        sessionRegistry: PluginRegistry,
        connector: l,
        protocol: IProtocol,
        envInfo: g,
        rootNode: J,
        plugins: List<t>
    ): FeatureFlags {
        val seed = 86664028112163L
        val openArg = seed xor 0x679bc8c689e6L
        LOG.debug { decode(177993060 + 33975, -177993060 - 3724, seed.toInt()) }
        // The connector id is stored in application user data before the registry call, so it is
        // already present while the session is being created.
        application.putUserData(connectorKey, connection.connector.t())
        val connectorName = connector.t()
        val callback: (String) -> FeatureFlags = {
            createSession(protocol, envInfo, rootNode, plugins, connection)
        }
        // The registry calls back with a String. The wrapper casts it, and the callback ignores
        // it, building the session from the captured connection data instead.
        val args = ReflectionBridge.args(openArg, connectorName, Function<Any?, FeatureFlags> { callback(it as String) })
        val method = ReflectionBridge.method(4711002168695434542L, seed)
        return (try {
            method.invoke(sessionRegistry, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as FeatureFlags
    }

    private fun createSession(
        protocol: IProtocol,
        envInfo: g,
        rootNode: J,
        plugins: List<t>,
        connection: Connection
    ): FeatureFlags {
        val seed = 118175813367401L
        val userCert = connection.certificate
        // The session-mode object identifier is turned into a String key by a reflective no-arg
        // call. The certificate extension stored under that key then becomes the flsUrl for the
        // service.
        val sessionMode: ASN1ObjectIdentifier = O.T.e()
        val args = ReflectionBridge.emptyArgs()
        val method = ReflectionBridge.method(8226563399102944302L, seed)
        val modeKey = (try {
            method.invoke(sessionMode, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as String
        return createSessionService(protocol, envInfo, rootNode, plugins, CertificateExtensions.readExtension(userCert, modeKey))
    }

    private fun createSessionService(
        protocol: IProtocol,
        envInfo: g,
        rootNode: J,
        plugins: List<t>,
        flsUrl: String
    ): FeatureFlags {
        val seed = 88204645754052L
        val platformArg = seed xor 0x6a3cd2f07dc8L
        val hostServiceArg = seed xor 0xb758b4e598eL
        val localServiceKey = seed xor 0x98dadce67beL
        val localServiceArg = localServiceKey ushr 8
        val localServiceTag = (localServiceKey shl 56 ushr 56).toInt()
        val onProjectCheck: (Project, Boolean) -> Unit = { project, isFromClient ->
            disconnectIfNeeded(protocol, project, isFromClient)
        }
        val onLicensingFacade: (Project, LicensingFacade) -> Unit = { project, licensingFacade ->
            pushLicensingFacade(protocol, project, licensingFacade)
        }
        // The config dir and the default project are gathered eagerly. The project is wrapped in
        // an already completed future, so consumers never wait on it.
        val configDir = PathManager.getOriginalConfigDir().toFile()
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

        // A ProjectLicensingTask is chosen only when envInfo.t() is true and a descriptor matches
        // the expected id; otherwise, including when no descriptor matches, the el service is
        // built.
        if (envInfo.t()) {
            val platformPlugin = envInfo.e().firstOrNull { descriptor ->
                val descriptorId = descriptor.O()
                // The holder and lookup method are resolved again for each descriptor checked;
                // firstOrNull stops at the first descriptor whose id matches.
                val holder = ReflectionBridge.field(-2267940930044204063L, seed).get(null)
                val args = ReflectionBridge.args(platformArg)
                val method = ReflectionBridge.method(-1895945585243340059L, seed)
                val expectedId = (try {
                    method.invoke(holder, *args)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }) as String
                descriptorId == expectedId
            }
            if (platformPlugin != null) {
                return ProjectLicensingTask(rootNode, envInfo.e(), envInfo.e(), plugins, hostServiceArg, flsUrl, defaultProject,
                    onProjectCheck, onLicensingFacade, configDir)
            }
        }
        return el(rootNode, envInfo.e(), envInfo.e(), localServiceArg, envInfo.e(), envInfo.n(), plugins, flsUrl,
            localServiceTag.toByte(), defaultProject, onProjectCheck, onLicensingFacade, configDir)
    }

    private fun clearUserData(
        sessionRegistry: PluginRegistry,
        connectorId: String,
        connectorKey: Key<String>
    ) {
        val seed = 85690039895702L
        val args = ReflectionBridge.args(connectorId, seed xor 0x68ad51db6e7bL)
        val method = ReflectionBridge.method(-9020009116608911870L, seed)
        try {
            // If this reflective call throws, removeUserData below is skipped and the connector id
            // stays in application user data.
            method.invoke(sessionRegistry, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        application.removeUserData(connectorKey)
    }

    /**
     * Runs the block through runBlockingCancellable, so the calling thread blocks until it
     * finishes; the result is the block's value.
     */
    private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean =
        runBlockingCancellable { true }

    // Sends the licensing facade to the other side as JSON.
    private fun pushLicensingFacade(protocol: IProtocol, project: Project, licensingFacade: LicensingFacade) {
        val seed = 65243482304859L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val args = ReflectionBridge.emptyArgs()
        // The facade is serialized by a reflective no-arg call on it. The string is then set on
        // the protocol model's licensingFacadeJson property.
        val method = ReflectionBridge.method(3827910078960543904L, seed)
        val json = (try {
            method.invoke(licensingFacade, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as String
        licensingFacadeJson.set(json)
    }

    private fun disconnectIfNeeded(protocol: IProtocol, project: Project, isFromClient: Boolean) {
        // Forces a disconnect when the check did not come from the client, or when the blocking
        // check yields false.
        if (!isFromClient || !runBlockingCancellable { true }) {
            DisconnectHelper.forceDisconnect()
        }
    }

    // Decodes an entry of the encrypted string table.
    private fun decode(id: Int, salt: Int, seed: Int): String {
        // The index must land in 0..11, the size of both tables; any other value throws
        // ArrayIndexOutOfBoundsException.
        val index = (id xor seed xor 0x3f3c) and 0xffff
        if (decodedStrings[index] == null) {
            val chars = encodedStrings[index]!!.toCharArray()
            // The first character's low byte selects an offset, which is subtracted from both
            // starting keys.
            val offset = KEY_OFFSETS[chars[0].code and 0xff]
            val mixed = salt xor seed
            // The even key starts from the low byte of salt xor seed and the odd key from the next
            // byte. A negative result wraps into 0..255: a low byte of 10 with offset 30 gives -20
            // + 256 = 236.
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
                    // After each character, its key is rotated right by 3 within eight bits and
                    // XORed with the decoded character. Later characters therefore depend on every
                    // earlier character of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }

    /**
     * 256 entries, one for each possible low byte of the first character, so every lookup in
     * decode is in range.
     */
    private val KEY_OFFSETS = intArrayOf(
        192, 47, 194, 107, 173, 92, 18, 69, 111, 46,
        95, 9, 144, 201, 251, 170, 228, 62, 60, 32,
        160, 199, 44, 119, 136, 35, 74, 125, 127, 50,
        177, 14, 217, 99, 31, 142, 131, 96, 176, 224,
        66, 45, 198, 222, 128, 240, 171, 255, 33, 23,
        164, 196, 34, 207, 159, 185, 175, 6, 57, 59,
        38, 51, 145, 122, 100, 227, 153, 117, 98, 112,
        116, 123, 168, 108, 40, 58, 21, 156, 157, 154,
        155, 81, 137, 130, 49, 36, 202, 230, 26, 236,
        75, 85, 27, 48, 102, 105, 206, 4, 106, 7,
        84, 43, 110, 188, 12, 148, 248, 126, 16, 152,
        161, 239, 249, 121, 72, 147, 90, 211, 178, 114,
        229, 5, 189, 115, 83, 220, 87, 237, 244, 29,
        200, 209, 133, 93, 165, 22, 233, 203, 143, 77,
        210, 219, 204, 82, 150, 91, 56, 190, 20, 76,
        174, 19, 104, 141, 52, 252, 2, 195, 78, 193,
        232, 94, 39, 226, 30, 11, 37, 0, 134, 172,
        135, 124, 166, 13, 64, 79, 213, 53, 1, 42,
        61, 163, 184, 138, 169, 234, 179, 97, 140, 103,
        180, 223, 149, 132, 15, 225, 55, 24, 167, 208,
        113, 241, 162, 231, 183, 139, 118, 187, 54, 218,
        3, 216, 25, 73, 41, 67, 242, 151, 17, 197,
        186, 182, 191, 215, 238, 221, 158, 235, 89, 28,
        101, 212, 254, 86, 243, 71, 205, 129, 214, 253,
        70, 109, 63, 68, 247, 146, 120, 65, 250, 80,
        10, 181, 88, 245, 8, 246
    )
}
