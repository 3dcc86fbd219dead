// Stand-in for fleet's CompressedVectorClock: the serializable form of a vector clock, zero counters left out.
package fleet.util

import kotlinx.serialization.Serializable

@Serializable
data class CompressedVectorClock(val clock: Map<String, Long>)
