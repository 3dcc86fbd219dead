// Stand-in for fleet's kernel functions: the bound database and waiting for a vector clock.
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.coroutineContext

private const val CLOCK_TIMEOUT_MS = 30_000L

fun db(): DB = DbContext.threadBound.impl as DB

/** Suspends until the transactor's database has seen every change this clock stands for. */
suspend fun CompressedVectorClock.await() {
  val transactor = coroutineContext[Transactor] ?: error("No Transactor in the coroutine context")
  withTimeoutOrNull(CLOCK_TIMEOUT_MS) { transactor.dbState.first { it.clock.covers(this@await) } }
  ?: throw TimedOutWaitingForClockException("Timed out waiting for clock $this")
}
