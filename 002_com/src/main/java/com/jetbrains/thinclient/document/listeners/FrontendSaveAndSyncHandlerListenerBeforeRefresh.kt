package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Sends a refresh request to the backend before a refresh, if a frontend app session exists.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeRefresh
{
    suspend fun invokeSuspend()
    {
        getFrontendAppSessionOrNull()?.let { frontendAppSession ->
            val frontendAsyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(frontendAppSession)
            val refreshRequest = FrontendRefreshRequest()
            frontendAsyncRequestExecutor.submitRequest(refreshRequest)
        }
    }
}
