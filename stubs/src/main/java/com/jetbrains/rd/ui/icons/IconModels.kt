// Stand-in for the rd UI's icon conversion: the icon a model names, from the class path, and the model of an icon.
@file:JvmName("IconModelsKt")
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon
import javax.swing.ImageIcon

fun fromModel(model: IconModel): Icon? = IconModel::class.java.getResource(model.path)?.let { ImageIcon(it) }

fun Icon.toModel(): IconModel = IconModel((this as? ImageIcon)?.description ?: toString())
