@file:JvmName("RDCTKt")
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope

/** The tracing scope of the remote development client. */
val RDCT: Scope = Scope("rdct")
