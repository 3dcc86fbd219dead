@file:JvmName("NavigatableIdsKt")
package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

/** The ids of the selected remote nodes. */
internal fun AnActionEvent.getNavigatableIDs(): List<Int> =
  getData(PlatformCoreDataKeys.SELECTED_ITEMS).orEmpty().mapNotNull { (it as? ThinClientProjectViewNode)?.id }
