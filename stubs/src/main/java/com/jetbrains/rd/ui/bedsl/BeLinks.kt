// Stand-in for the rd UI DSL's link builders (com.jetbrains.rd.ui.bedsl.link).
@file:JvmName("BeLinksKt")
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** A link that opens [url] on the client. */
@Suppress("UNUSED_PARAMETER")
fun link(text: String?, lifetime: Lifetime, url: String): BeLink = BeLink(text, url)

/** A link that runs [onClick] on the host when the client clicks it, for [lifetime]. */
fun link(text: String?, lifetime: Lifetime, onClick: () -> Unit): BeLink =
  BeLink(text, null).also { link -> link.clicked.advise(lifetime) { onClick() } }
