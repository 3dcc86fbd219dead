package com.intellij.platform.split.connection.property

/**
 * The state of a transport connection, as held by [ObservableProperty]: it starts in [ConnectionState],
 * may become [ConnectedState], and ends disconnected ([Dc]), failed ([Transient]) or [Established].
 */
sealed class ConnectionGuard {
  companion object {
    // Tokens of the opaque checks around the connection classes; the normal path reads them as present.
    @Volatile
    private var tokens: Array<String?> = emptyArray()

    @JvmStatic
    fun store(tokens: Array<String?>) {
      this.tokens = tokens
    }

    @JvmStatic
    fun current(): Array<String?> = tokens

    /** How often the wire registry checks its entries. */
    @JvmStatic
    fun interval(): GuardTimeout = CHECK_INTERVAL

    /** How long a wire session may stay inactive before the registry drops it. */
    @JvmStatic
    fun get(): GuardTimeout = INACTIVITY_LIMIT

    /**
     * 60,000 ms is one minute, and 30 * 60,000 ms is 30 minutes.
     */
    private val CHECK_INTERVAL = GuardTimeout(60_000)
    private val INACTIVITY_LIMIT = GuardTimeout(30 * 60_000)
  }
}

/** A timeout of the connection classes, in milliseconds. */
class GuardTimeout(val timeoutMillis: Long)

/** Initial state: nothing has happened yet. */
object ConnectionState : ConnectionGuard() {
  override fun toString(): String = "Initial"
}

/** The transport is connected. */
object ConnectedState : ConnectionGuard() {
  override fun toString(): String = "Connected"
}

/** The transport has been handed on and is no longer watched. */
object Established : ConnectionGuard() {
  override fun toString(): String = "Established"
}

/** The transport was disconnected. */
sealed class Dc : ConnectionGuard()

object DisconnectedState : Dc() {
  override fun toString(): String = "Disconnected"
}

/** The transport failed. */
sealed class Transient : ConnectionGuard()

/**
 * Carries its error, so unlike the object states each failure is a new instance.
 */
class Computed(val error: Throwable) : Transient() {
  override fun toString(): String = "Failed($error)"
}

/** Names the states are known by elsewhere. */
object ConnectionStates {
  /**
   * These are the same objects under other names, so identity checks such as == ConnectionState
   * still hold.
   */
  val Initial: ConnectionGuard = ConnectionState
  val DISCONNECTED: ConnectionGuard = DisconnectedState
}
