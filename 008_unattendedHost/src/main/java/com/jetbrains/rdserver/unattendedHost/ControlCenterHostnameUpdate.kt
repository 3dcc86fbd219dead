/*
 * Copies hostname values from the control-center provider into the shared gateway info. The short
 * name and its length limit are fetched only after a remote-control check, while the long name is
 * fetched on every call.
 */
package com.jetbrains.rdserver.unattendedHost

import com.jetbrains.rdserver.unattendedHost.customization.controlCenter.GatewayAdditionalInfo
import com.jetbrains.rdserver.unattendedHost.customization.controlCenter.GatewayControlCenterProvider

internal class ControlCenterHostnameUpdate(
    private val additionalInfo: GatewayAdditionalInfo,
    private val controlCenter: GatewayControlCenterProvider,
) {

    /**
     * The short-name pair is written before the long name.
     */
    suspend operator fun invoke() {
        // The short hostname fields are only refreshed while the handler flag is set
        if (UnattendedHostRemoteControlHandler.isRemoteControlEnabled()) {
            try {
                additionalInfo.hostnameShort.set(controlCenter.getHostnameShort())
                additionalInfo.hostnameShortMaxLength.set(controlCenter.getHostnameShortMaxLength())
            } catch (e: IllegalStateException) {
                // The same exception is rethrown, so a failure here also leaves hostnameLong
                // unchanged for this call.
                throw passThrough(e)
            }
        }
        // Runs whether or not remote control is enabled.
        additionalInfo.hostnameLong.set(controlCenter.getHostnameLong())
    }

    companion object {
        private fun passThrough(e: IllegalStateException): Throwable = e
    }
}
