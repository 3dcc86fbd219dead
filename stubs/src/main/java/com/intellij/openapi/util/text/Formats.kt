// Stand-in for the platform's com.intellij.openapi.util.text.Formats: human-readable durations.
package com.intellij.openapi.util.text

import java.time.Duration

object Formats {
  @JvmStatic
  fun formatDuration(duration: Duration): String = formatDuration(duration.toMillis())

  /** Like "1 h 2 m 3 s" or "250 ms". */
  @JvmStatic
  fun formatDuration(millis: Long): String {
    if (millis < 1000) return "$millis ms"
    val parts = ArrayList<String>()
    var seconds = millis / 1000
    val hours = seconds / 3600
    seconds %= 3600
    val minutes = seconds / 60
    seconds %= 60
    if (hours > 0) parts.add("$hours h")
    if (minutes > 0) parts.add("$minutes m")
    if (seconds > 0) parts.add("$seconds s")
    return parts.joinToString(" ")
  }
}
