/*
 * Keeps one WireEntry per ClientId in a concurrent map, and ties each entry to its session's
 * lifetime so the entry is dropped from the map when that lifetime ends. Callers look entries up,
 * create them on demand and stamp them with the current time. Two optional coroutines on the
 * registry's lifetime repeatedly scan the map. One removes entries whose last stamp is older than
 * idleTimeout. The other removes entries whose session lastActive value exceeds the resolved
 * timeout. Removal takes the entry out of the map and then hands the session to removeEntry on the
 * EDT, so disposal is asynchronous. Log texts come from a string table in the companion, decoded
 * lazily and cached.
 */
package com.intellij.platform.split.connection.registry

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.property.ConnectionGuard
import com.intellij.platform.split.connection.wire.flow.logging.Connection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * The background loops run only while lifetime is alive, and each stops when that lifetime
 * terminates. Passing idleTimeout enables the expiry loop. autoStart enables the lastActive loop.
 * gracePeriod overrides the delay between passes of either loop. timeoutMillis overrides the limit
 * that the lastActive check compares against.
 */
class ClientWireRegistry(
    internal val lifetime: Lifetime,
    private val autoStart: Boolean = true,
    private val verbose: Boolean = false,
    private val idleTimeout: Duration? = null,
    private val gracePeriod: Duration? = null,
    private val timeoutMillis: Long? = null,
) {
    /**
     * Keyed by ClientId with at most one entry per client, because register uses putIfAbsent.
     * Iterating values while entries are removed is allowed, since ConcurrentHashMap iterators are
     * weakly consistent and do not throw ConcurrentModificationException.
     */
    private val entries = ConcurrentHashMap<ClientId, WireEntry>()

    init {
        // toInt keeps only the low 32 bits of the Long literal, and the result is the seed passed
        // to each decryptString call in this block. The debug lambda runs only when debug logging
        // is enabled, so the string concatenation costs nothing otherwise.
        val seed = 13122134012833L.toInt()
        LogHolder.logger.debug {
            decryptString(1008976860 - (-12542 and 0xFFFF), -1008845790 + -(-11389 and 0xFFFF), seed) + autoStart +
                decryptString(1008976860 - (-12541 and 0xFFFF), -1008976860 - -(-11057 and 0xFFFF), seed) + verbose +
                decryptString(1008976860 - (-12540 and 0xFFFF), 1008845790 + (-15996 and 0xFFFF), seed) +
                idleTimeout?.let { Formats.formatDuration(it) } +
                decryptString(1008976860 - (-12547 and 0xFFFF), -1008845790 + -(-426 and 0xFFFF), seed) +
                gracePeriod?.let { Formats.formatDuration(it) } +
                decryptString(1008976860 - (-12546 and 0xFFFF), 1008976860 - (-9227 and 0xFFFF), seed) + timeoutMillis
        }

        // Only logs. The periodic loops end on their own, because they check lifetime.isAlive and
        // are launched on this lifetime.
        lifetime.onTermination {
            LogHolder.logger.info(decryptString(-1739954250 - 19475, 1739954250 + 1366, 3288204975253L.toInt()))
        }

        // requireTimeout cannot fail here, since idleTimeout was just checked for null. The expiry
        // loop runs on Dispatchers.IO and first waits nothing: the first check happens at once,
        // then every checkInterval().
        if (idleTimeout != null) {
            requireTimeout()
            lifetime.launch(Dispatchers.IO) {
                runExpiryChecks(lifetime)
            }
        }

        // Independent of idleTimeout. This loop compares each stamped entry's session lastActive
        // with resolveTimeoutMillis() and removes the entries that exceed it.
        if (autoStart) {
            lifetime.launch(Dispatchers.IO) {
                runSizeChecks(lifetime)
            }
        }
    }

    /**
     * A snapshot count, which may already be stale when read while other threads register or
     * remove entries.
     */
    val size: Int
        get() = entries.size

    /**
     * Logs every lookup at info level together with the result.
     */
    fun contains(clientId: ClientId): Boolean =
        entries.containsKey(clientId)
            .also { contains ->
                val seed = 63401445377175L.toInt()
                LogHolder.logger.info(
                    decryptString(-861785250 + -(-4230 and 0xFFFF), 861785250 + (-9030 and 0xFFFF), seed) + clientId.value +
                        decryptString(-861785250 + -(-4233 and 0xFFFF), -861785250 + -(-17728 and 0xFFFF), seed) + contains
                )
            }

    /**
     * Same as find, but a missing client is a programming error and raises IllegalStateException
     * with the client's value in the message. close and isClientExpired depend on this throw.
     */
    fun getRequired(clientId: ClientId): WireEntry =
        find(clientId) ?: run {
            val seed = 118204477366154L.toInt()
            throw IllegalStateException(
                decryptString(-1612554210 - 1826, -1612554210 - -5595, seed) + clientId.value +
                    decryptString(-1612554210 - 1825, -1612554210 - 13030, seed)
            )
        }

    /**
     * Returns null when the client has no entry. Every call, including those made from
     * getOrCreate, getRequired and touchClient, writes an info log line.
     */
    fun find(clientId: ClientId): WireEntry? =
        entries[clientId]
            .also { entry ->
                val seed = 56414275039958L.toInt()
                LogHolder.logger.info(
                    decryptString(-120453330 - -(-4492 and 0xFFFF), -120453330 - -(-5863 and 0xFFFF), seed) + clientId.value +
                        decryptString(-120453330 - -(-4491 and 0xFFFF), -120453330 - -(-18418 and 0xFFFF), seed) + entry
                )
            }

    /**
     * The predicate sees each key and entry pair. The result is a new list that later
     * registrations or removals do not change.
     */
    fun filterEntries(filter: (ClientId, WireEntry) -> Boolean): List<WireEntry> =
        entries
            .filter { (clientId, entry) -> filter(clientId, entry) }
            .mapNotNull { (_, entry) -> entry }

    /**
     * Two cases give null: the client has no entry, or the entry's session has no connection. Each
     * case logs a different message, and only a found connection is returned.
     */
    fun findSession(clientId: ClientId): Connection? {
        val seed = 25596244413595L.toInt()
        LogHolder.logger.info(decryptString(-1760663310 - 7426, 1760663310 + 24818, seed) + clientId.value)
        val entry = find(clientId) ?: run {
            LogHolder.logger.info(
                decryptString(-1760663310 - 7423, 1760663310 + 6704, seed) + clientId.value +
                    decryptString(-1760663310 - 7424, 1760663310 + 15357, seed)
            )
            return null
        }
        // A registered entry can still lack a connection, so the null here is expected and is not
        // treated as an error.
        val connection = entry.session.session.connection ?: run {
            LogHolder.logger.info(
                decryptString(-1760663310 - 7421, 1760663310 + 15720, seed) + entry.session.session.name
            )
            return null
        }
        LogHolder.logger.info(decryptString(-1760663310 - 7422, -1760663310 - 14771, seed) + clientId.value)
        return connection
    }

    /**
     * The check and the insert are two steps. If another thread registers the same client between
     * find and register, register throws IllegalStateException rather than replacing the existing
     * entry. When the entry is absent, creator runs exactly once per call.
     */
    fun getOrCreate(
        clientId: ClientId,
        creator: () -> WireEntry,
    ): WireEntry =
        find(clientId)
            ?: creator()
                .also { entry -> register(clientId, entry) }

    /**
     * A copy of the current values, in the map's iteration order, which has no defined sequence.
     */
    fun listEntries(): List<WireEntry> =
        entries.values.toList()

    /**
     * Besides inserting, this binds the map entry to the session's lifetime, so the entry's
     * removal follows session termination without the caller doing anything.
     */
    fun register(
        clientId: ClientId,
        wireEntry: WireEntry,
    ) {
        val seed = 102209072163476L.toInt()
        // The session id is logged before and after binding, which makes it possible to match the
        // two log lines.
        val id = wireEntry.session.session.id
        LogHolder.logger.info(
            decryptString(1735366800 + (-10905 and 0xFFFF), 1735366800 + (-16302 and 0xFFFF), seed) + id +
                decryptString(1735366800 + (-10908 and 0xFFFF), 1735366800 + (-24057 and 0xFFFF), seed) + clientId.value +
                decryptString(1735366800 + (-10907 and 0xFFFF), -1735366800 + -(-12323 and 0xFFFF), seed)
        )

        // bracketIfAlive runs the first block, then arranges for the second block to run when the
        // session lifetime terminates, and does both only if that lifetime is still alive. With a
        // lifetime that has already ended, nothing is inserted and no error is raised.
        wireEntry.session.lifetimeOwner.lifetime.bracketIfAlive(
            {
                // A duplicate ClientId throws and leaves the existing entry untouched. The
                // exception message names both the client and the session id of the entry already
                // present.
                val existing = entries.putIfAbsent(clientId, wireEntry)
                if (existing != null) {
                    val lambdaSeed = 19796602781020L.toInt()
                    throw IllegalStateException(
                        decryptString(1098497670 + 15333, -1098497670 - -15232, lambdaSeed) + clientId.value +
                            decryptString(1098497670 + 15330, -1098497670 - -11797, lambdaSeed) + existing.session.session.id +
                            decryptString(1098497670 + 15331, 1098497670 - 15188, lambdaSeed)
                    )
                }
            },
            {
                // Removes by key regardless of which entry is present. If removeAndDispose already
                // took the entry out, this is a no-op apart from the log line.
                entries.remove(clientId)
                val lambdaSeed = 46831803358895L.toInt()
                LogHolder.logger.info(
                    decryptString(-520085760 - -(-17703 and 0xFFFF), -520085760 - -(-10788 and 0xFFFF), lambdaSeed) + clientId.value +
                        decryptString(-520085760 - -(-17787 and 0xFFFF), 520085760 - (-25058 and 0xFFFF), lambdaSeed)
                )
            },
        )

        // Logged even when the lifetime was no longer alive and nothing was inserted.
        LogHolder.logger.info(
            decryptString(1735366800 + (-10910 and 0xFFFF), -1735366800 + -(-13006 and 0xFFFF), seed) + id +
                decryptString(1735366800 + (-10909 and 0xFFFF), -1735366800 + -(-6538 and 0xFFFF), seed) + clientId.value +
                decryptString(1735366800 + (-10912 and 0xFFFF), 1735366800 + (-17541 and 0xFFFF), seed)
        )
    }

    /**
     * Resets the idle clock for a client, so the next expiry check measures idleTimeout from now.
     * An unknown client is only logged and is not an error.
     */
    fun touchClient(clientId: ClientId) {
        val seed = 94592220541375L.toInt()
        LogHolder.logger.info(
            decryptString(-139196340 - -11924, -139196340 - -15384, seed) + clientId.value +
                decryptString(-139196340 - -11927, 139196340 - 24885, seed)
        )
        // The elvis branch runs only when find returns null, because stampCurrentTime returns
        // Unit, which is non-null.
        find(clientId)?.let(::stampCurrentTime)
            ?: LogHolder.logger.info(
                decryptString(-139196340 - -11901, -139196340 - -4992, seed) + clientId.value +
                    decryptString(-139196340 - -11926, -139196340 - 632, seed)
            )
    }

    /**
     * Writes wall-clock milliseconds into timestamp. isExpired measures idleTimeout from that
     * value, and checkLifetime skips any entry whose timestamp is null.
     */
    fun stampCurrentTime(wireEntry: WireEntry) {
        val seed = 357117236937L.toInt()
        val now = System.currentTimeMillis()
        // An Instant has no date or time-of-day fields until a zone is attached, so the pattern
        // formatter needs withZone to format it. The zone only affects the logged text; the stored
        // value is the raw epoch milliseconds.
        val formatted = timeFormatter
            .withZone(ZoneId.systemDefault())
            .format(Instant.ofEpochMilli(now))
        LogHolder.logger.info(
            decryptString(634903080 + (-18574 and 0xFFFF), -634903080 + -(-11768 and 0xFFFF), seed) + wireEntry.session.session.id +
                decryptString(634903080 + (-18575 and 0xFFFF), -635034150 - -(-8672 and 0xFFFF), seed) + formatted +
                decryptString(634903080 + (-18576 and 0xFFFF), 634903080 + (-17525 and 0xFFFF), seed) + now
        )
        // Assigned after logging. A concurrent expiry check may still see the previous stamp.
        wireEntry.timestamp = now
    }

    /**
     * Unlike releaseClient, closing a client that has no entry throws, through getRequired.
     */
    fun close(id: ClientId) {
        LogHolder.logger.info(
            decryptString(800837700 - (-11083 and 0xFFFF), -800837700 - -(-1148 and 0xFFFF), 68183406607594L.toInt()) + id.value
        )
        // Removal from the map is immediate, but disposal on the EDT happens later.
        getRequired(id).removeAndDispose()
    }

    /**
     * The lenient form of close: it logs whether an entry existed and removes it only when one
     * did.
     */
    fun releaseClient(clientId: ClientId) {
        val seed = 77556011587451L.toInt()
        LogHolder.logger.info(decryptString(1787139450 - 17752, 1787139450 - 11165, seed) + clientId.value)
        val entry = find(clientId)
        LogHolder.logger.info(
            decryptString(1787139450 - 17773, 1787139450 - 6258, seed) + clientId.value +
                decryptString(1787139450 - 17749, -1787139450 - -14546, seed) + (entry != null)
        )
        entry?.removeAndDispose()
    }

    /**
     * Removes by the session's own clientId, not by a key supplied by the caller. removed is null
     * if the entry was already gone, for example after its lifetime termination handler ran, and
     * it is passed on as is.
     */
    private fun WireEntry.removeAndDispose() {
        val seed = 44378619392308L.toInt()
        val entrySession = session
        val removed = entries.remove(entrySession.session.clientId)
        LogHolder.logger.info(
            decryptString(-1277670360 - 5562, 1277670360 - 880, seed) + entrySession.session.id +
                decryptString(-1277670360 - 5561, 1277670360 + 2852, seed) + session.session.clientId.value
        )

        // ModalityState.any() lets the coroutine run on the EDT even while a modal dialog is
        // showing. It is launched on the registry's lifetime rather than the session's, so it is
        // skipped once the registry itself terminates.
        val edtContext = Dispatchers.EDT + ModalityState.any().asContextElement()
        this@ClientWireRegistry.lifetime.launch(edtContext) {
            removeEntry(entrySession, removed)
        }
    }

    /**
     * Does nothing for an unknown client.
     */
    fun releaseById(id: ClientId) {
        find(id)?.release()
    }

    /**
     * Clearing timestamp takes the entry out of both periodic checks. isExpired reports false for
     * a null stamp, and checkLifetime returns early on it. A later stampCurrentTime puts the entry
     * back under both checks. The entry stays in the map.
     */
    fun WireEntry.release() {
        val seed = 68383954992984L.toInt()
        LogHolder.logger.info(
            decryptString(-514318680 - -22884, 514318680 - 9618, seed) + session.session.id +
                decryptString(-514318680 - -22897, 514318680 - 23755, seed)
        )
        timestamp = null
    }

    @TestOnly
    fun isExpiredForTest(clientId: ClientId): Boolean =
        isClientExpired(clientId)

    /**
     * Throws IllegalStateException for an unregistered client instead of answering false.
     */
    private fun isClientExpired(id: ClientId): Boolean =
        isExpired(getRequired(id))

    /**
     * Expired means a non-null timestamp plus idleTimeout is not later than now. It gives false
     * when no idleTimeout is configured, and false when the entry has never been stamped or was
     * released.
     */
    private fun isExpired(ref: WireEntry): Boolean {
        val seed = 70050855536403L.toInt()
        val id = ref.session.session.id
        LogHolder.logger.debug {
            decryptString(-61078620 - -15523, 61078620 - 30927, seed) + id +
                decryptString(-61078620 - -15537, 61078620 - 12487, seed)
        }
        return when {
            idleTimeout == null -> {
                LogHolder.logger.debug {
                    decryptString(-61078620 - -15523, 61078620 - 30927, seed) + id +
                        decryptString(-61078620 - -15536, 61078620 - 17599, seed)
                }
                false
            }

            else -> run {
                // The return false.also form leaves isExpired directly with false, after logging
                // that the entry has no stamp.
                val lastSeen = ref.timestamp
                    ?: return false.also {
                        LogHolder.logger.info(
                            decryptString(-61078620 - -15523, 61078620 - 30927, seed) + id +
                                decryptString(-61078620 - -15539, 61078620 - 8525, seed)
                        )
                    }
                // Example: lastSeen = 1000 and idleTimeout = 60 s give expiresAt = 61000. At now =
                // 31000 the entry is still live. At now = 61000 it has expired, because the
                // comparison below is strict.
                val expiresAt = lastSeen + requireTimeout().toMillis()
                val now = System.currentTimeMillis()
                when {
                    now < expiresAt -> {
                        // Integer division truncates. With 30500 ms left this gives 30 seconds and
                        // 0 minutes, used only for the debug message.
                        val secondsLeft = (expiresAt - now) / 1000
                        val minutesLeft = secondsLeft / 60
                        LogHolder.logger.debug {
                            decryptString(-61078620 - -15523, 61078620 - 30927, seed) + id +
                                decryptString(-61078620 - -15538, 61078620 - 9938, seed) + secondsLeft +
                                decryptString(-61078620 - -15493, -61078620 - -12308, seed) + minutesLeft +
                                decryptString(-61078620 - -15492, 61078620 - 26570, seed)
                        }
                        false
                    }

                    else -> {
                        LogHolder.logger.info(
                            decryptString(-61078620 - -15523, 61078620 - 30927, seed) + id +
                                decryptString(-61078620 - -15495, 61078620 - 25134, seed) + ref
                        )
                        true
                    }
                }
            }
        }
    }

    /**
     * Removes an entry when its session's lastActive value exceeds resolveTimeoutMillis(). Entries
     * that were never stamped, or were released, are skipped. The comparison is strictly greater
     * than, so a value equal to the limit is kept.
     */
    private fun checkLifetime(entry: WireEntry) {
        val seed = 20599790733292L.toInt()
        val id = entry.session.session.id
        LogHolder.logger.debug {
            decryptString(1127595210 - 15378, -1127595210 - -60, seed) + id +
                decryptString(1127595210 - 15398, -1127595210 - 9390, seed)
        }
        // Used only as a null check. The value itself is not read, and the early return yields the
        // Unit produced by logger.debug.
        entry.timestamp
            ?: return LogHolder.logger.debug {
                decryptString(1127595210 - 15378, -1127595210 - -60, seed) + id +
                    decryptString(1127595210 - 15397, 1127595210 - 393, seed)
            }

        // Read once, so the comparison and the log message use the same value, even though
        // resolveTimeoutMillis() is called again for each message.
        val lifetimeBytes = entry.session.session.lastActive
        when {
            // The limit is timeoutMillis if it was given, and otherwise is read from
            // ConnectionGuard on every check, so a change there takes effect on the next pass.
            lifetimeBytes > resolveTimeoutMillis() -> {
                LogHolder.logger.info(
                    decryptString(1127595210 - 15378, -1127595210 - -60, seed) + id +
                        decryptString(1127595210 - 15402, 1127595210 + 5071, seed) + formatBytes(lifetimeBytes) +
                        decryptString(1127595210 - 15401, -1127595210 - 4077, seed) + formatBytes(resolveTimeoutMillis())
                )
                entry.removeAndDispose()
            }

            else ->
                LogHolder.logger.debug {
                    decryptString(1127595210 - 15378, -1127595210 - -60, seed) + id +
                        decryptString(1127595210 - 15400, -1127595210 - 15279, seed) + formatBytes(lifetimeBytes) +
                        decryptString(1127595210 - 15399, -1127595210 - 4479, seed) + formatBytes(resolveTimeoutMillis())
                }
        }
    }

    /**
     * The expiry pass. It is public and can also be called directly, for example to force a check
     * without waiting for the loop.
     */
    fun checkAllEntries() {
        LogHolder.logger.debug {
            decryptString(-1631035080 - -(-216 and 0xFFFF), -1630904010 + -(-147 and 0xFFFF), 123027707225890L.toInt()) +
                entries.size
        }
        // cleanupIfExpired may remove the current entry during this iteration, which the
        // ConcurrentHashMap iterator tolerates. Entries added during the pass may or may not be
        // visited.
        entries.values.forEach { entry ->
            entry.cleanupIfExpired()
        }
    }

    /**
     * The lastActive pass run by runSizeChecks. Each entry is tested by checkLifetime, which
     * removes those over the limit.
     */
    private fun releaseAllEntries() {
        LogHolder.logger.debug {
            decryptString(-173667750 - -21482, 173667750 - 13745, 79838973417732L.toInt()) + entries.size
        }
        entries.values.forEach { entry ->
            checkLifetime(entry)
        }
    }

    /**
     * Runs the idle-timeout test and, only on a positive result, removes the entry and schedules
     * its disposal.
     */
    private fun WireEntry.cleanupIfExpired() {
        val seed = 89360994906670L.toInt()
        val id = session.session.id
        LogHolder.logger.debug {
            decryptString(-94632540 - 20524, 94632540 + 21814, seed) + id +
                decryptString(-94632540 - 20523, 94632540 + 20798, seed)
        }
        // isExpired already returns false when idleTimeout is null. That is why the requireTimeout
        // call below cannot fail once this test is passed.
        if (!isExpired(this)) {
            LogHolder.logger.debug {
                decryptString(-94632540 - 20522, 94632540 + 31828, seed) + id +
                    decryptString(-94632540 - 20521, -94632540 - 23446, seed)
            }
            return
        }
        LogHolder.logger.info(
            decryptString(-94632540 - 20522, 94632540 + 31828, seed) + id +
                decryptString(-94632540 - 20544, -94632540 - 24462, seed) + Formats.formatDuration(requireTimeout()) +
                decryptString(-94632540 - 20543, -94632540 - 31288, seed)
        )
        removeAndDispose()
    }

    /**
     * delayTime defaults to checkInterval(), which is evaluated on each call. The internal
     * Lifetime extension passes its own delay instead.
     */
    private suspend fun runExpiryChecks(
        lifetime: Lifetime,
        delayTime: Duration = checkInterval(),
    ) {
        runPeriodically(
            lifetime,
            delayTime,
            decryptString(1792644390 + (-27420 and 0xFFFF), 1792644390 + (-32106 and 0xFFFF), 16537416772915L.toInt()),
        ) {
            checkAllEntries()
        }
    }

    /**
     * Runs on the dispatcher of the caller. It is IO when started from init, and the EDT when
     * called through runPeriodicallyOnUi.
     */
    private suspend fun runSizeChecks(
        lifetime: Lifetime,
        delayTime: Duration = checkInterval(),
    ) {
        runPeriodically(
            lifetime,
            delayTime,
            decryptString(-283897620 + -(-7861 and 0xFFFF), 283897620 + (-8135 and 0xFFFF), 41905711949983L.toInt()),
        ) {
            releaseAllEntries()
        }
    }

    /**
     * Runs action, then waits delayTime, repeating until the lifetime ends or the coroutine is
     * cancelled. A failing action is logged and the loop carries on after the same wait, so one
     * bad pass does not stop later passes.
     */
    private suspend fun runPeriodically(
        lifetime: Lifetime,
        delayTime: Duration,
        moniker: String,
        action: () -> Unit,
    ) {
        val seed = 114088983209506L.toInt()
        LogHolder.logger.info(
            decryptString(1766954670 - 30097, -1766954670 - -(-28486 and 0xFFFF), seed) + moniker +
                decryptString(1766954670 - 30096, 1766954670 - 14653, seed) + delayTime
        )
        // Both conditions are checked only between passes. A termination during delay is seen
        // through the CancellationException that delay throws.
        while (lifetime.isAlive && coroutineContext.isActive) {
            try {
                action()
                delay(delayTime)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LogHolder.logger.error(
                    decryptString(1766954670 - 30095, 1766954670 - 30366, seed) + moniker +
                        decryptString(1766954670 - 30110, -1766954670 - -11119, seed) + e.message,
                    e,
                )
                // Delays outside the failed try block, so a repeating failure cannot spin the loop
                // without pause.
                delay(delayTime)
            }
        }
    }

    // The periodic checks, run by the registry's timed coroutines.
    internal suspend fun Lifetime.runPeriodically(delayTime: Duration) = runExpiryChecks(this, delayTime)

    /**
     * Switches to the EDT for the whole lastActive loop. checkLifetime, and the map removals it
     * makes, then run on the UI thread, while the disposal it launches still goes through its own
     * EDT coroutine.
     */
    internal suspend fun Lifetime.runPeriodicallyOnUi(delayTime: Duration) =
        withContext(Dispatchers.EDT) { runSizeChecks(this@runPeriodicallyOnUi, delayTime) }

    /**
     * Fails with IllegalStateException when no idleTimeout is configured. init calls it only when
     * the value is present, and isExpired calls it only after checking for null.
     */
    private fun requireTimeout(): Duration =
        idleTimeout
            ?: error(
                decryptString(-1812567030 - -(-24403 and 0xFFFF), 1812567030 - (-4576 and 0xFFFF), 53706753510347L.toInt())
            )

    /**
     * The delay between passes for both loops. gracePeriod wins when given; otherwise the value is
     * converted from ConnectionGuard's interval in milliseconds.
     */
    private fun checkInterval(): Duration =
        gracePeriod
            ?: Duration.ofMillis(ConnectionGuard.interval().timeoutMillis)

    /**
     * The limit for checkLifetime: the constructor value if present, otherwise read from
     * ConnectionGuard.
     */
    private fun resolveTimeoutMillis(): Long =
        timeoutMillis
            ?: ConnectionGuard.get().timeoutMillis

    /**
     * Renders the raw number followed by its whole-mebibyte value between two table strings. The
     * value is truncated, not rounded.
     */
    private fun formatBytes(bytesSize: Long): String =
        bytesSize.toMegabytes()
            .let { megabytes ->
                val seed = 6480701503710L.toInt()
                "$bytesSize" +
                    decryptString(-404088810 + -(-10200 and 0xFFFF), -404088810 + -(-19953 and 0xFFFF), seed) + megabytes +
                    decryptString(-404088810 + -(-10201 and 0xFFFF), 404088810 + (-3886 and 0xFFFF), seed)
            }

    /**
     * Two integer divisions by 1024. 5242880 gives 5, and 1048575 gives 0.
     */
    private fun Long.toMegabytes() =
        this / 1024 / 1024

    companion object {
        // Packed string table, unpacked once when the class is loaded.
        private val encryptedStrings: Array<String?> = unpackStrings()
        /**
         * One cache slot per table entry, filled by decryptString on first use. Its size must
         * match the array built by unpackStrings.
         */
        private val decryptedStrings = arrayOfNulls<String>(82)

        /**
         * Built while the companion initializes, so encryptedStrings and decryptedStrings must be
         * declared above it: property initializers run in declaration order, and decryptString
         * reads both arrays.
         */
        internal val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(
            decryptString(704501250 + (-9737 and 0xFFFF), 704501250 + (-21494 and 0xFFFF), 17889243343058L.toInt())
        )

        /**
         * Fills one array from two blocks. The second block starts writing at the count returned
         * by the first, so the two fill consecutive slots.
         */
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(82)
            val count = unpackBlock("", 8, 53, strings, 0)
            unpackBlock("", 26, 9, strings, count)
            return strings
        }

        // Each segment is followed by a char holding the length of the next one.
        private fun unpackBlock(
            packed: String,
            firstLength: Int,
            mask: Int,
            strings: Array<String?>,
            start: Int,
        ): Int {
            // count is the next slot to write. position starts at -1 because each round increments
            // it before reading a segment.
            var count = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = packed.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // The salt cycles with a period of 7 over the position within the segment and
                    // is combined with the block's mask. Each char is therefore XORed with a value
                    // that depends only on mask and index % 7.
                    val salt = when (index % 7) {
                        0 -> 47
                        1 -> 101
                        2 -> 52
                        3 -> 53
                        4 -> 117
                        5 -> 98
                        else -> 41
                    }
                    // XOR undoes itself, so applying the same mask and salt sequence reverses the
                    // transformation.
                    chars[index] = (chars[index].code xor (mask xor salt)).toChar()
                    index++
                } while (index < chars.size)
                // Interned so that equal table strings share a single instance.
                strings[count++] = String(chars).intern()
                position += length
                if (position >= packed.length) {
                    return count
                }
                // After a segment, the char at position holds the length of the next segment. The
                // loop ends when position reaches the end of the packed string.
                length = packed[position].code
            }
        }

        // Decodes one entry of the string table on first use and caches it.
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The slot is derived from index, seed and a fixed constant, and is kept to 16 bits.
            // Different call sites therefore reach the same table entry only when their index and
            // seed combine to the same slot.
            val slot = (index xor seed xor 0x77a) and 0xffff
            // Lazy: each slot is decoded once, and later calls return the cached, interned string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first stored char selects an offset from this 256-entry
                // permutation. The first char is also decoded below as part of the output.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 132
                    1 -> 51
                    2 -> 137
                    3 -> 5
                    4 -> 89
                    5 -> 215
                    6 -> 40
                    7 -> 148
                    8 -> 108
                    9 -> 18
                    10 -> 24
                    11 -> 244
                    12 -> 173
                    13 -> 19
                    14 -> 139
                    15 -> 104
                    16 -> 73
                    17 -> 209
                    18 -> 145
                    19 -> 194
                    20 -> 237
                    21 -> 70
                    22 -> 96
                    23 -> 97
                    24 -> 157
                    25 -> 142
                    26 -> 86
                    27 -> 164
                    28 -> 169
                    29 -> 212
                    30 -> 88
                    31 -> 131
                    32 -> 50
                    33 -> 6
                    34 -> 54
                    35 -> 204
                    36 -> 246
                    37 -> 111
                    38 -> 41
                    39 -> 55
                    40 -> 138
                    41 -> 177
                    42 -> 189
                    43 -> 76
                    44 -> 248
                    45 -> 166
                    46 -> 124
                    47 -> 71
                    48 -> 146
                    49 -> 165
                    50 -> 23
                    51 -> 140
                    52 -> 213
                    53 -> 175
                    54 -> 79
                    55 -> 203
                    56 -> 87
                    57 -> 93
                    58 -> 35
                    59 -> 60
                    60 -> 226
                    61 -> 230
                    62 -> 136
                    63 -> 59
                    64 -> 8
                    65 -> 0
                    66 -> 122
                    67 -> 66
                    68 -> 227
                    69 -> 150
                    70 -> 238
                    71 -> 253
                    72 -> 239
                    73 -> 188
                    74 -> 181
                    75 -> 255
                    76 -> 14
                    77 -> 135
                    78 -> 243
                    79 -> 168
                    80 -> 143
                    81 -> 74
                    82 -> 69
                    83 -> 56
                    84 -> 83
                    85 -> 72
                    86 -> 45
                    87 -> 47
                    88 -> 75
                    89 -> 116
                    90 -> 229
                    91 -> 162
                    92 -> 110
                    93 -> 161
                    94 -> 12
                    95 -> 207
                    96 -> 128
                    97 -> 141
                    98 -> 205
                    99 -> 113
                    100 -> 223
                    101 -> 30
                    102 -> 127
                    103 -> 65
                    104 -> 152
                    105 -> 172
                    106 -> 134
                    107 -> 62
                    108 -> 95
                    109 -> 63
                    110 -> 101
                    111 -> 15
                    112 -> 84
                    113 -> 80
                    114 -> 92
                    115 -> 37
                    116 -> 133
                    117 -> 236
                    118 -> 2
                    119 -> 27
                    120 -> 228
                    121 -> 196
                    122 -> 198
                    123 -> 112
                    124 -> 222
                    125 -> 103
                    126 -> 151
                    127 -> 34
                    128 -> 252
                    129 -> 234
                    130 -> 247
                    131 -> 21
                    132 -> 200
                    133 -> 126
                    134 -> 81
                    135 -> 52
                    136 -> 187
                    137 -> 163
                    138 -> 193
                    139 -> 180
                    140 -> 115
                    141 -> 43
                    142 -> 44
                    143 -> 125
                    144 -> 220
                    145 -> 68
                    146 -> 216
                    147 -> 46
                    148 -> 20
                    149 -> 221
                    150 -> 144
                    151 -> 11
                    152 -> 121
                    153 -> 186
                    154 -> 184
                    155 -> 4
                    156 -> 39
                    157 -> 185
                    158 -> 105
                    159 -> 155
                    160 -> 94
                    161 -> 64
                    162 -> 176
                    163 -> 174
                    164 -> 49
                    165 -> 231
                    166 -> 67
                    167 -> 254
                    168 -> 249
                    169 -> 16
                    170 -> 32
                    171 -> 211
                    172 -> 77
                    173 -> 102
                    174 -> 38
                    175 -> 36
                    176 -> 179
                    177 -> 10
                    178 -> 224
                    179 -> 9
                    180 -> 250
                    181 -> 1
                    182 -> 7
                    183 -> 85
                    184 -> 114
                    185 -> 241
                    186 -> 197
                    187 -> 167
                    188 -> 61
                    189 -> 225
                    190 -> 147
                    191 -> 182
                    192 -> 178
                    193 -> 170
                    194 -> 208
                    195 -> 158
                    196 -> 100
                    197 -> 192
                    198 -> 159
                    199 -> 149
                    200 -> 233
                    201 -> 210
                    202 -> 25
                    203 -> 206
                    204 -> 58
                    205 -> 98
                    206 -> 245
                    207 -> 33
                    208 -> 107
                    209 -> 218
                    210 -> 240
                    211 -> 201
                    212 -> 91
                    213 -> 219
                    214 -> 214
                    215 -> 123
                    216 -> 106
                    217 -> 26
                    218 -> 29
                    219 -> 199
                    220 -> 17
                    221 -> 117
                    222 -> 235
                    223 -> 242
                    224 -> 118
                    225 -> 153
                    226 -> 190
                    227 -> 232
                    228 -> 195
                    229 -> 119
                    230 -> 183
                    231 -> 156
                    232 -> 78
                    233 -> 99
                    234 -> 48
                    235 -> 191
                    236 -> 130
                    237 -> 154
                    238 -> 217
                    239 -> 160
                    240 -> 120
                    241 -> 251
                    242 -> 53
                    243 -> 171
                    244 -> 129
                    245 -> 28
                    246 -> 42
                    247 -> 90
                    248 -> 3
                    249 -> 109
                    250 -> 22
                    251 -> 31
                    252 -> 57
                    253 -> 82
                    254 -> 202
                    else -> 13
                }
                // key and seed are combined once. Its low byte and its second byte seed two
                // independent keys, for even and for odd positions.
                val mixed = key xor seed
                // Subtracting the offset can go negative, and adding 256 wraps it back into
                // 0..255. With a low byte of 10 and an offset of 30, the result is -20, which
                // becomes 236.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // ushr 8 after masking to 16 bits isolates the second byte, which then gets the
                // same offset subtraction and wraparound as the low byte.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, so each key only ever advances
                // on its own half of the chars.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then mixed with the char
                        // just produced. Every later char of that parity therefore depends on all
                        // earlier decoded chars of that parity.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The decoded chars replace the cached slot. Concurrent first calls for the same
                // slot compute the same result, so whichever write lands last stores an equal
                // string.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
