// Stand-in for the IDE platform's ProgressReporter: the steps of a task of [size] items; the stand-in IDE shows
// no progress, it runs the steps.
package com.intellij.platform.util.progress

class ProgressReporter(val size: Int) {
  @Suppress("UNUSED_PARAMETER")
  suspend fun <T> itemStep(text: String? = null, action: suspend () -> T): T = action()
}
