// Stand-in for fleet's rebase clock access: the clock of the changes this client has made.
package fleet.kernel.rebase

import com.jetbrains.rhizomedb.DB
import fleet.util.VectorClock

fun getClientClock(db: DB): VectorClock? = db.clientClock
