// Stand-in for the rd IDE layer's PermittedModalityProtocolEntities: the modality in which a protocol entity's
// messages may be pumped (e.g. while a modal dialog is open).
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.Service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

@Service
class PermittedModalityProtocolEntities {
  private val modalities = ConcurrentHashMap<Any, ModalityState>()

  fun setModalityForPumping(lifetime: Lifetime, entity: Any, modality: ModalityState) {
    modalities[entity] = modality
    lifetime.onTermination { modalities.remove(entity, modality) }
  }

  fun getModality(entity: Any): ModalityState? = modalities[entity]

  companion object {
    @JvmStatic
    fun getInstance(): PermittedModalityProtocolEntities =
      ApplicationManager.getApplication().getService(PermittedModalityProtocolEntities::class.java)
  }
}
