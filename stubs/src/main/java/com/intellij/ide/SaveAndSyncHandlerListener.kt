// Stand-in for the IDE platform's SaveAndSyncHandlerListener: told before a refresh and before a save.
package com.intellij.ide

import com.intellij.util.messages.Topic

interface SaveAndSyncHandlerListener {
  suspend fun beforeRefresh() {}

  suspend fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {}

  companion object {
    @JvmField
    val TOPIC: Topic<SaveAndSyncHandlerListener> = Topic(SaveAndSyncHandlerListener::class.java)
  }
}
