package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration

/**
 * Connects the frontend to one endpoint at a time through [connector]; each connection lives in the
 * next of [lifetimes].
 */
class ConnectionController(
  val session: Session,
  private val connector: suspend (Lifetime, ConnectionInfo) -> Unit,
  parentLifetime: Lifetime = Lifetime.Eternal,
) {
  /** What the session's statistics are reported under. */
  class UsageInfo(val connectionType: String, val sessionType: String)

  /** Round-trip times to the host, in milliseconds. */
  class PingModel {
    /**
     * Both read 0 until a measurement is set.
     */
    val pingDirect: Property<Int> = Property(0)
    val pingUiThread: Property<Int> = Property(0)
  }

  class Session(val usageInfo: UsageInfo, val pingModel: PingModel = PingModel())

  /**
   * Taking the next lifetime ends the one before, so at most one connection lifetime is alive; all
   * end with parentLifetime.
   */
  val lifetimes: SequentialLifetimes = SequentialLifetimes(parentLifetime)

  /**
   * Suspends until connector returns; the lifetime is the caller's, and it need not come from
   * lifetimes.
   */
  suspend fun connect(lifetime: Lifetime, endpoint: ConnectionInfo) = connector(lifetime, endpoint)

  fun reportReconnection(reconnectionTime: Duration) {
    logger.info("Reconnected in ${reconnectionTime.inWholeMilliseconds} ms")
  }

  fun Logger.logInfo(message: String, t: Throwable?) {
    // Uses the one-argument form when there is no cause, so no empty exception is passed to the
    // log.
    if (t == null) info(message) else info(message, t)
  }

  companion object {
    val logger: Logger = Logger.getInstance(ConnectionController::class.java)
  }
}
