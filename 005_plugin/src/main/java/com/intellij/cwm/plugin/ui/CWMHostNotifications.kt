package com.intellij.cwm.plugin.ui

/**
 * The balloons the host shows, by the id statistics know them by.
 */
object CWMHostNotifications {
  enum class DisplayId(val value: String) {
    /**
     * Each new value must also appear in the registered holder's balloonIds, in the same order, as
     * the test checks.
     */
    FOLLOWING_RETARGETED("cwm.host.following.retargeted"),
  }
}
