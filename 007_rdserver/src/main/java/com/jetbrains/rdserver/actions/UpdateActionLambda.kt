/*
 * Binds a host to one update request. Invoking it runs host.updateAction in a coroutine and passes
 * a null presentation straight back.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel

internal class UpdateActionLambda(private val host: BackendAsyncActionHost, private val request: AsyncActionUpdateRequest) {

    suspend fun invokeSuspend(): PresentationModel? {
        return host.updateAction(request)
    }

}
