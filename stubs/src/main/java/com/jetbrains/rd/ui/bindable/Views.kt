// Stand-in for the rd UI's views of backend controls. The stand-in has no control renderer: a control is
// shown as an empty panel named after it, for as long as the lifetime lasts.
@file:JvmName("ViewsKt")
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JPanel

fun BeControl.getView(lifetime: Lifetime): JComponent = JPanel().also { it.name = this::class.java.simpleName }
