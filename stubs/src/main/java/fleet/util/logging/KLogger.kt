// Stand-in for fleet's KLogger, writing through the IDE logger.
package fleet.util.logging

import com.intellij.openapi.diagnostic.Logger

class KLogger(private val logger: Logger) {
  val isTraceEnabled: Boolean get() = logger.isTraceEnabled

  /**
   * Always true in this stub, unlike a real logger, which reports whether its configured level
   * lets warnings through.
   */
  val isWarnEnabled: Boolean get() = true

  fun trace(message: String) = logger.trace(message)

  fun warn(t: Throwable, message: String) = logger.warn(message, t)
}
