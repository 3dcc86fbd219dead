// Stand-in for the IDE platform's TelemetryManager: tracers come from the OpenTelemetry API
// (a no-op tracer unless an OpenTelemetry SDK is installed globally).
package com.intellij.platform.diagnostic.telemetry

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer

object TelemetryManager {
  @JvmStatic
  fun getTracer(scope: Scope): Tracer = GlobalOpenTelemetry.getTracer(scope.toString())
}
