package com.jetbrains.rdserver.lux.adapter

import kotlin.reflect.KMutableProperty0

/**
 * Runs [action] with [changing] set, unless it is already set: a change made on behalf of the client is not sent
 * back to the client, and the other way round.
 */
internal inline fun ifChangingRun(changing: KMutableProperty0<Boolean>, action: () -> Unit) {
  // A nested call made while the flag is set returns without running, so the echoed change is
  // dropped.
  if (changing.get()) return
  changing.set(true)
  try {
    action()
  }
  finally {
    // Reset in finally. If it were not, one throwing action would leave the flag set and block
    // every later change.
    changing.set(false)
  }
}
