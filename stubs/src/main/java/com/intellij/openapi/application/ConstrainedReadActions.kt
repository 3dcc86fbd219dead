// Stand-in for the IDE platform's constrained read actions: run a read once its constraints hold.
package com.intellij.openapi.application

import kotlinx.coroutines.delay

/** Runs [action] once every constraint is satisfied. */
suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T {
  // Polls every 10 ms and runs the action without a read lock, unlike the platform.
  while (!constraints.all { it.isSatisfied() }) delay(10)
  return action()
}
