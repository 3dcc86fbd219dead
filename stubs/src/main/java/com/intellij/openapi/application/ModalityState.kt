// Stand-in for the IDE platform's ModalityState. The stand-in IDE shows no modal dialogs, so every
// state is non-modal except "any".
package com.intellij.openapi.application

import java.awt.Component

class ModalityState private constructor(private val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmField
    val NON_MODAL: ModalityState = ModalityState("NON_MODAL")

    private val ANY = ModalityState("ANY")

    @JvmStatic fun any(): ModalityState = ANY

    @JvmStatic fun nonModal(): ModalityState = NON_MODAL

    @JvmStatic fun defaultModalityState(): ModalityState = NON_MODAL

    @JvmStatic fun current(): ModalityState = NON_MODAL

    @JvmStatic fun stateForComponent(component: Component?): ModalityState = NON_MODAL
  }
}
