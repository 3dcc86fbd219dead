package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.requests.PatchEngine

/** The patch engine that collects the changes sent to this session's client. */
fun ClientAppSession.getEngine(): PatchEngine = getService(PatchEngine::class.java)
