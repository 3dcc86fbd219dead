package com.jetbrains.rdclient.protocol

import com.intellij.openapi.application.ModalityState

/** The modalities under which protocol messages are processed while a modal dialog is open. */
class IPermittedModalities private constructor() {
  private val permitted = java.util.concurrent.CopyOnWriteArraySet<ModalityState>()

  fun allowPumpProtocolUnderCurrentModality() {
    permitted.add(ModalityState.current())
  }

  fun isPermitted(modality: ModalityState): Boolean = modality in permitted

  companion object {
    private val instance = IPermittedModalities()

    @JvmStatic
    fun getInstance(): IPermittedModalities = instance
  }
}
