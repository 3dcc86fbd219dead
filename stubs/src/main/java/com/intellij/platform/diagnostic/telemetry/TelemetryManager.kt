// Stand-in for the IDE platform's TelemetryManager: tracers from the OpenTelemetry API (no exporter here).
package com.intellij.platform.diagnostic.telemetry

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer

object TelemetryManager {
  @JvmStatic
  fun getTracer(scope: Scope): Tracer = GlobalOpenTelemetry.getTracer(scope.name)
}
