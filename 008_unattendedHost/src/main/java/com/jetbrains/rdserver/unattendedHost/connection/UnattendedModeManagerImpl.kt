package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.impl.ProjectManagerImpl
import com.intellij.openapi.util.Key
import com.jetbrains.rdserver.ports.HostPort
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.ServerSocketChannel
import java.nio.file.Path

/**
 * Unattended mode of the host: the host runs without a local user and listens for direct connections.
 */
@Service
class UnattendedModeManagerImpl : Disposable {
  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  @Volatile
  private var details: DirectConnectionDetails? = null

  /** The socket on which the host accepts direct connections, once [initUnattendedMode] ran. */
  @Volatile
  var serverChannel: ServerSocketChannel? = null
    private set

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /** Starts listening on [address] (this machine's loopback address when null) and [port]. */
  fun initUnattendedMode(address: InetAddress?, port: HostPort): DirectConnectionDetails {
    // A second call closes the earlier socket first, so only one channel is open at a time.
    serverChannel?.close()
    val channel = ServerSocketChannel.open().bind(InetSocketAddress(address ?: InetAddress.getLoopbackAddress(), port.port))
    serverChannel = channel
    // The bound address is read back, so with port 0 the details hold the port the system actually
    // chose.
    val bound = channel.localAddress as InetSocketAddress
    return DirectConnectionDetails(bound.hostString to bound.port).also { details = it }
  }

  /** The link a client connects with directly, or null before the host listens. */
  fun remoteDevDirectLink(): String? = details?.let { "tcp://${it.address.first}:${it.address.second}" }

  fun openProject(projectPath: String): Project =
    (ProjectManager.getInstance() as ProjectManagerImpl).openProject(Path.of(projectPath))

  /**
   * Closing the channel on dispose frees the port.
   */
  override fun dispose() {
    serverChannel?.close()
  }

  /**
   * An unset or unreadable trustAllProjects value counts as false.
   */
  companion object {
    /** The directory given with the project on the command line, kept on the opened project. */
    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String?> = Key.create("UNATTENDED_HOST_PROJECT_LINK_KEY")

    /** Whether every project opened by the host is trusted; set with the system property `unattendedHost.trustAllProjects`. */
    val shouldTrustAllProjects: Boolean
      get() = toBooleanWithNumerics(System.getProperty("unattendedHost.trustAllProjects")) == true

    /** Reads `true`/`false` and `1`/`0`; anything else is null. */
    @JvmStatic
    fun toBooleanWithNumerics(value: String?): Boolean? = when (value?.trim()?.lowercase()) {
      "true", "1" -> true
      "false", "0" -> false
      else -> null
    }

    @JvmStatic
    fun getInstance(): UnattendedModeManagerImpl = service()
  }
}
