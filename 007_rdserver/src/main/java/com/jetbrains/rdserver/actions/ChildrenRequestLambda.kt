/*
 * Binds a host to one update request, so that a coroutine can later call host.getChildren and get
 * its list back unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

internal class ChildrenRequestLambda(private val host: BackendAsyncActionHost, private val request: AsyncActionUpdateRequest) {

    suspend fun invokeSuspend(): List<ActionRegistrationModel> {
        return host.getChildren(request)
    }

}
