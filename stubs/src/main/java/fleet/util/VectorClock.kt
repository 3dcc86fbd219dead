// Stand-in for fleet's VectorClock: one counter per replica.
package fleet.util

class VectorClock(val clock: Map<String, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(clock.filterValues { it > 0 })

  /** True when every counter of [other] is reached here. */
  fun covers(other: CompressedVectorClock): Boolean = other.clock.all { (replica, count) -> (clock[replica] ?: 0) >= count }
}
