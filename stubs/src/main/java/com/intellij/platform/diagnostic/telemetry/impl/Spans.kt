// Stand-in for the IDE platform's `span` helper: runs a block inside a span of the platform tracer.
@file:JvmName("SpansKt")
package com.intellij.platform.diagnostic.telemetry.impl

import com.intellij.platform.diagnostic.telemetry.Scope
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import io.opentelemetry.api.trace.StatusCode

private val PLATFORM = Scope("platform")

suspend fun <T> span(name: String, action: suspend () -> T): T {
  val span = TelemetryManager.getTracer(PLATFORM).spanBuilder(name).startSpan()
  try {
    return span.makeCurrent().use { action() }
  }
  catch (e: Throwable) {
    span.setStatus(StatusCode.ERROR)
    throw e
  }
  finally {
    span.end()
  }
}
