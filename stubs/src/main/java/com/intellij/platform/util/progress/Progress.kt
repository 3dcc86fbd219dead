// Stand-in for the IDE platform's progress steps: the stand-in IDE shows no progress, it runs the steps.
@file:JvmName("ProgressKt")
package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> reportProgress(size: Int, action: suspend (reporter: ProgressReporter) -> T): T = action(ProgressReporter(size))

@Suppress("UNUSED_PARAMETER")
suspend fun <T> indeterminateStep(text: String?, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
