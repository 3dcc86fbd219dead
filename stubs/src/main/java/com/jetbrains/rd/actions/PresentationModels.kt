// Stand-in for the rd platform's conversion of an action's presentation to its protocol model.
@file:JvmName("PresentationModelsKt")
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.ui.icons.toModel

@Suppress("UNUSED_PARAMETER")
fun Presentation.toModel(action: AnAction, session: ClientAppSession): PresentationModel =
  PresentationModel(text, description, icon?.toModel(), isEnabled, isVisible)
