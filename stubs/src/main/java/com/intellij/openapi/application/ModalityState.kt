// Stand-in for the IDE platform's ModalityState. The stand-in IDE shows no modal dialogs, so every
// state is non-modal except "any".
package com.intellij.openapi.application

class ModalityState private constructor(private val name: String) {
  override fun toString(): String = name

  companion object {
    private val NON_MODAL = ModalityState("NON_MODAL")

    private val ANY = ModalityState("ANY")

    @JvmStatic fun any(): ModalityState = ANY

    @JvmStatic fun nonModal(): ModalityState = NON_MODAL

    /**
     * Always non-modal, even while a modal dialog is open.
     */
    @JvmStatic fun current(): ModalityState = NON_MODAL
  }
}
