package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession
import java.awt.Graphics2D

/** Tells the host how this client renders text, so that the host lays text out with the client's widths. */
internal interface ThinClientFontMetricsReporterBase {
  fun initialize(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, session: RemoteControlSession)

  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
