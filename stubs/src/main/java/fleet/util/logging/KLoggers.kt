// Stand-in for fleet's KLoggers: a logger per class.
package fleet.util.logging

import com.intellij.openapi.diagnostic.Logger
import kotlin.reflect.KClass

object KLoggers {
  fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getInstance(owner.java))
}
