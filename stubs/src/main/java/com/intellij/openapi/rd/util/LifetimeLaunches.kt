// Stand-in for the platform's rd coroutine helpers (com.intellij.openapi.rd.util.launchNonUrgentBackground, launchChildOnUi).
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches background work that is cancelled when the lifetime ends. */
fun Lifetime.launchNonUrgentBackground(action: suspend CoroutineScope.() -> Unit): Job =
  coroutineScope.launch(Dispatchers.Default, block = action)

/** Launches a child of this scope on the UI thread. */
fun CoroutineScope.launchChildOnUi(action: suspend CoroutineScope.() -> Unit): Job =
  launch(Dispatchers.EDT + ModalityState.any().asContextElement(), block = action)
