// Stand-in for the IDE platform's background progress: the stand-in IDE shows no progress, it runs the action.
@file:JvmName("BackgroundProgressKt")
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

@Suppress("UNUSED_PARAMETER")
suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T =
  coroutineScope(action)
