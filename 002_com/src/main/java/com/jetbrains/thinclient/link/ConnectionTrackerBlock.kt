package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.result.Connected
import com.jetbrains.thinclient.connection.session.ClientSessionImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** The job of a connected link: a client session that follows the link's address. */
internal fun connectionTrackerBlock(
  loop: LinkConnectionLoop,
  urlFlow: MutableStateFlow<ConnectionInfo>,
  @Suppress("UNUSED_PARAMETER") connected: Connected,
): suspend CoroutineScope.() -> Unit = {
  val endpoint = urlFlow.value.endpoint
  val session = ClientSessionImpl(endpoint.host ?: endpoint.toString(), endpoint)
  session.start()
  session.connect(urlFlow, loop.userName)
}
