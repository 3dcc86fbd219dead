package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter

/** A client's connection that shows mirrored backend windows; it lasts for [lifetime]. */
interface LuxHostConnection {
  /**
   * LuxHostService binds new adapters to this connection only while this lifetime is alive.
   */
  val lifetime: Lifetime

  val session: ClientAppSession

  /** Starts sending what [adapter] paints to the client's [model] of the window, for [lifetime]. */
  fun bindAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter
}
