// Stand-in for the rd UI's icon conversion: the icon a model names, from the class path.
@file:JvmName("IconModelsKt")
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon
import javax.swing.ImageIcon

fun fromModel(model: IconModel): Icon? = IconModel::class.java.getResource(model.path)?.let { ImageIcon(it) }

/** The model of an icon: an image icon by its description (its URL when loaded from one), another by its class. */
fun Icon.toModel(): IconModel = IconModel((this as? ImageIcon)?.description ?: javaClass.name)
