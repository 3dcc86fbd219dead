package com.intellij.platform.split.connection.controlCenterTab

import kotlin.time.Duration

/** The one-side transport delay that adds [pingDelay] to a round trip. */
internal fun toTransportDelay(pingDelay: Duration): Duration = pingDelay / 2
