// Stand-in for fleet's Transactor: the coroutine-context element owning the database, whose clock
// advances as changes arrive.
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

interface Transactor : CoroutineContext.Element {
  val dbState: StateFlow<DB>

  override val key: CoroutineContext.Key<*> get() = Transactor

  companion object : CoroutineContext.Key<Transactor>
}
