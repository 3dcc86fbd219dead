/*
 * Each save-and-sync hook builds a separate one-shot object for that call, with the call's
 * arguments. It runs that object and returns when the run returns.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener

/** Tells the backend about the frontend's refreshes and saves. */
internal class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {
  override suspend fun beforeRefresh() {
    FrontendSaveAndSyncHandlerListenerBeforeRefresh().invokeSuspend()
  }

  override suspend fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    // The save task and the immediate flag are passed through unchanged.
    FrontendSaveAndSyncHandlerListenerBeforeSave(task, forceExecuteImmediately).invokeSuspend()
  }
}
