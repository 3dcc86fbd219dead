package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import java.awt.Component

/**
 * How a converted control follows its component: [modelChangeTrack] sends the client's changes to the component,
 * [componentChangeTrack] sends the component's changes to the client.
 */
class TrackOptions(
  val session: ClientAppSession,
  val modelChangeTrack: Boolean = true,
  val componentChangeTrack: Boolean = modelChangeTrack,
  val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  /** The component that takes the client's changes, if not the converted one. */
  val modelChangeComponentProvider: (() -> Component?)? = null,
)
