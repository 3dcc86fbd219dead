package com.jetbrains.thinclient.settings.fileBasedSync

/** What the first sync of a settings file does. */
enum class InitialSyncStrategy {
  NOT_REQUIRED,
  COPY_TO_BACKEND,
  COPY_TO_FRONTEND,
  /**
   * Both sides hold content that differs, so neither simply overwrites the other.
   */
  MANUAL_CONFLICT_RESOLUTION,
}
