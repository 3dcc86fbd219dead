package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.projectView.impl.AbstractProjectViewPane

/** Drags that start in the tree of a backend project view pane. */
abstract class DnDClientSource(protected val projectViewPane: AbstractProjectViewPane) : DnDSource {
  /** The text shown with the dragged object. */
  open fun getName(bean: DnDDragStartBean): String? = null
}
