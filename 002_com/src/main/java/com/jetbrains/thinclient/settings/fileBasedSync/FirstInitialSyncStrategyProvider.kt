package com.jetbrains.thinclient.settings.fileBasedSync

/**
 * Chooses where to sync from on the first sync: from local to remote, from remote to local or do nothing.
 */
object FirstInitialSyncStrategyProvider : InitialSyncStrategyProvider {
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
    val contentEquals = snapshot.localContent.contentEquals(snapshot.remoteContent)

    return when {
      // If our files are equal, no need to do anything
      contentEquals -> InitialSyncStrategy.NOT_REQUIRED

      // Local settings to an empty remote
      snapshot.remoteContent.isEmpty() -> InitialSyncStrategy.COPY_TO_BACKEND

      // Copy settings from remote
      snapshot.localContent.isEmpty() -> InitialSyncStrategy.COPY_TO_FRONTEND

      // None of the options could be selected; the user needs to resolve the conflict manually
      else -> InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION
    }
  }
}
