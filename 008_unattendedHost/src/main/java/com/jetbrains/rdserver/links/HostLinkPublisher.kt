package com.jetbrains.rdserver.links

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.reactive.Property

/** Publishes the links by which clients reach this host. */
@Service
class HostLinkPublisher {
  /** The http link and the split-mode link, once known. */
  val links: Property<Pair<String, String>?> = Property(null)

  /**
   * Both links are set as one pair, so a listener never sees one new link alongside the other old
   * one.
   */
  fun updateLinks(httpLink: String, splitModeLink: String) {
    links.set(httpLink to splitModeLink)
  }

  companion object {
    @JvmStatic
    fun getInstance(): HostLinkPublisher = service()
  }
}
