@file:JvmName("RdctKt")
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope

/** Telemetry scope of remote development: the host's start and the client's connection are traced under it. */
@JvmField
val RDCT: Scope = Scope("rdct")
