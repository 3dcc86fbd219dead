@file:JvmName("BackendDndActionsKt")
package com.jetbrains.thinclient.projectView.dnd

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane

/** Hands the drag and drop to the backend pane, which carries it out. */
internal fun scheduleRunDndActionOnBackend(action: AbstractRdProjectViewDndAction, pane: ThinClientProjectViewPane) {
  // This only fires the action on the model; nothing here waits for or sees the backend's result.
  pane.binding.model.dndAction.fire(action)
}
