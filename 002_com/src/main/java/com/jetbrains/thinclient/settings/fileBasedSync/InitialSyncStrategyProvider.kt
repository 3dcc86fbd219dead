package com.jetbrains.thinclient.settings.fileBasedSync

import com.intellij.openapi.extensions.ExtensionPointName

/** Decides what the first sync of a settings file does. */
interface InitialSyncStrategyProvider {
  fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy

  companion object {
    /**
     * Implementations register under this id. The strategy test expects exactly one of them.
     */
    val EP_NAME: ExtensionPointName<InitialSyncStrategyProvider> =
      ExtensionPointName("com.intellij.thinClient.initialSyncStrategyProvider")
  }
}
