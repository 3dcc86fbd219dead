// Stand-in for the rd IDE model's AsyncActionModel: a client's requests to update and expand the backend's actions.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.framework.impl.RdCall

class AsyncActionModel {
  val updateAction: RdCall<AsyncActionUpdateRequest, PresentationModel?> = RdCall()
  val getChildren: RdCall<AsyncActionUpdateRequest, List<ActionRegistrationModel>> = RdCall()
  val expandGroup: RdCall<AsyncActionUpdateRequest, AsyncActionGroupExpandResponse> = RdCall()
  val rearrangeActions: RdCall<AsyncActionRearrangeRequest, AsyncActionGroupExpandResponse> = RdCall()
}

val IProtocol.asyncActionModel: AsyncActionModel
  get() = getOrCreateExtension { AsyncActionModel() }
