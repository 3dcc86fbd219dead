/*
 * Binds a host to one update request, so that a coroutine can later run host.expandGroup with it
 * and return that response.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

internal class ExpandGroupLambda(private val host: BackendAsyncActionHost, private val request: AsyncActionUpdateRequest) {

    suspend fun invokeSuspend(): AsyncActionGroupExpandResponse {
        return host.expandGroup(request)
    }

}
