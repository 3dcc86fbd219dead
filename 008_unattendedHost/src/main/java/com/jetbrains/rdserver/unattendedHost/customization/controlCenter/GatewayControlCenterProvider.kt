package com.jetbrains.rdserver.unattendedHost.customization.controlCenter

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rdserver.unattendedHost.ControlCenterHostnameUpdate
import com.jetbrains.rdserver.unattendedHost.StartExitApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.InetAddress

/** The host's control center: its host details and its exit. */
@Service
class GatewayControlCenterProvider(private val coroutineScope: CoroutineScope) {
  val additionalInfo: GatewayAdditionalInfo = GatewayAdditionalInfo()

  /**
   * Resolves the local host, so this can block on name lookup and throws UnknownHostException when
   * the name does not resolve.
   */
  fun getHostnameLong(): String = InetAddress.getLocalHost().canonicalHostName

  /** The host name up to its first dot. */
  fun getHostnameShort(): String = getHostnameLong().substringBefore('.').take(getHostnameShortMaxLength())

  /** A short host name is one DNS label: at most 63 characters. */
  fun getHostnameShortMaxLength(): Int = 63

  suspend fun updateHostname() = ControlCenterHostnameUpdate(additionalInfo, this)()

  fun exitApplication() = StartExitApplication().run()

  /** Fills the host details once the IDE frame is there. */
  internal class StartListener : AppLifecycleListener {
    override fun appFrameCreated(commandLineArgs: List<String>) {
      val provider = getInstance()
      // The update is launched in the service's scope rather than run here, so the lookup does not
      // hold up frame creation.
      provider.coroutineScope.launch { provider.updateHostname() }
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): GatewayControlCenterProvider = service()
  }
}
