/*
 * Binds a host to one rearrange request. Unlike the other wrappers it takes
 * AsyncActionRearrangeRequest, but it returns the same expand response type.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest

internal class RearrangeActionsLambda(private val host: BackendAsyncActionHost, private val request: AsyncActionRearrangeRequest) {

    suspend fun invokeSuspend(): AsyncActionGroupExpandResponse {
        return host.rearrangeActions(request)
    }

}
