package com.intellij.platform.split.connection.session

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.util.reactive.IScheduler

/**
 * A client's connection in split mode: its rd model, the scheduler of its session (where the UI-thread
 * work of this client runs) and the client's id.
 */
class SplitConnection(
  val model: IRdDynamic,
  val session: IScheduler?,
  val clientId: ClientId,
)
