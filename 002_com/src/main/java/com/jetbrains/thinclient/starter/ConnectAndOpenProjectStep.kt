/*
 * Saves the current experimental UI value, reapplies the default look and feel, then clears
 * needsToStoreNewUiInStart.
 */
package com.jetbrains.thinclient.starter

import com.intellij.ui.ExperimentalUI

suspend fun ThinClientStarterBase.connectAndOpenProjectStep() {
    ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()

    // Cleared only after the save call above returns.
    needsToStoreNewUiInStart = false
}
