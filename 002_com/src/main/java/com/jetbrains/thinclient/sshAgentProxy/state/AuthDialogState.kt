package com.jetbrains.thinclient.sshAgentProxy.state

import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType

/** The answers of the SSH consent dialog. */
class AuthDialogState(
  var provideAccessType: ProvideAccessType = ProvideAccessType.AllowForThisRequest,
  val connectionParams: ConnectionParams = ConnectionParams(),
)
