/*
 * Offers a configurable only while a frontend session exists. It builds the pages from the
 * backend's settings session through the session's shared helper.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableProvider
import com.jetbrains.codeWithMe.model.remoteSettingsSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/** The backend's settings in the frontend's Settings: its root page, with the other pages under it. */
internal class ThinClientRemoteConfigurableProvider : ConfigurableProvider() {
  override fun canCreateConfigurable(): Boolean = getFrontendAppSessionOrNull() != null

  override fun createConfigurable(): Configurable? {
    val session = getFrontendAppSessionOrNull() ?: return null
    val settingsSession = session.protocol.remoteSettingsSession
    // Builds pages from the current list of configurable infos with no project. The result is null
    // unless exactly one top-level page comes out, so two root pages give null.
    return ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
      .createConfigurables(null, settingsSession, settingsSession.configurables.value)
      .singleOrNull()
  }
}
