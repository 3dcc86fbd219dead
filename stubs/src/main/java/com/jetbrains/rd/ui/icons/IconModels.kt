// Stand-in for the rd UI helpers that turn a Swing icon into its protocol model.
@file:JvmName("IconModelsKt")
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

fun Icon.toModel(): IconModel = IconModel(toString(), iconWidth, iconHeight)
