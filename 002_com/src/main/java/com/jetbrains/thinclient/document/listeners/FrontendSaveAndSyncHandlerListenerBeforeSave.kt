/*
 * Looks up the frontend app session and, only when one exists, gets that session's async request
 * executor and submits a save-settings request. The request carries the save task's
 * force-all-settings flag and the constructor's immediate-execution flag. With no session, the
 * call returns without sending anything.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Sends a save-settings request to the backend before a save, if a frontend app session exists.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeSave(private val task: SaveAndSyncHandler.SaveTask, private val forceExecuteImmediately: Boolean)
{
    suspend fun invokeSuspend()
    {
        getFrontendAppSessionOrNull()?.let { frontendAppSession ->
            val frontendAsyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(frontendAppSession)
            val forceSaveAllSettings: Boolean = task.forceSavingAllSettings
            // This local shadows the constructor property of the same name and holds the same
            // value, so later lines in this block read the local.
            val forceExecuteImmediately: Boolean = forceExecuteImmediately
            val frontendSaveSettingsRequest = FrontendSaveSettingsRequest(forceSaveAllSettings, forceExecuteImmediately)
            frontendAsyncRequestExecutor.submitRequest(frontendSaveSettingsRequest)
        }
    }
}
