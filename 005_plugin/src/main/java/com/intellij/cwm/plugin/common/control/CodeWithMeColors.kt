package com.intellij.cwm.plugin.common.control

/**
 * The colours that tell the users of a session apart.
 */
object CodeWithMeColors {
  private const val COLOR_BUCKETS = 8

  /**
   * The bucket the user's name points to, or the next one no other user holds; the name's own when all are taken.
   */
  fun calculateColorBucketForUser(userName: String, occupiedColorBuckets: List<Int>): Int {
    // floorMod keeps the result in 0..7 even for a negative hash: a hash of -3 gives 5.
    val preferred = Math.floorMod(userName.hashCode(), COLOR_BUCKETS)
    // Tries preferred first, then the following buckets, wrapping at 8. With preferred 6 and
    // buckets 6 and 7 taken, the result is 0.
    return (0 until COLOR_BUCKETS).map { (preferred + it) % COLOR_BUCKETS }.firstOrNull { it !in occupiedColorBuckets } ?: preferred
  }
}
