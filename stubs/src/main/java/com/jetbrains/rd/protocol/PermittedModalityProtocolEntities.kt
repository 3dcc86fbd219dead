// Stand-in for the rd IDE layer's PermittedModalityProtocolEntities: the modality in which a protocol entity's
// messages may be pumped (e.g. while a modal dialog is open).
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.Service
import com.jetbrains.rd.util.lifetime.Lifetime

@Service
class PermittedModalityProtocolEntities {
  /** The stand-in protocol delivers its messages without regard to modality, so the modality is not kept. */
  fun setModalityForPumping(lifetime: Lifetime, entity: Any, modality: ModalityState) {}

  companion object {
    @JvmStatic
    fun getInstance(): PermittedModalityProtocolEntities =
      ApplicationManager.getApplication().getService(PermittedModalityProtocolEntities::class.java)
  }
}
