/*
 * Internal, experimental contract that exposes a session, credentials, a session id and secret
 * bytes, plus a check over two frames that can accept expired tokens.
 */
package com.intellij.platform.split.connection.session

import com.intellij.platform.split.connection.transport.buffered.protocol.SplitFrame
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@ApiStatus.Experimental
interface SessionTokenProvider {
  val session: Any?

  fun verifyFrames(frame: SplitFrame, otherFrame: SplitFrame, name: String, allowExpiredTokens: Boolean)

  val credentials: Any?

  val sessionId: String

  val secret: ByteArray
}
