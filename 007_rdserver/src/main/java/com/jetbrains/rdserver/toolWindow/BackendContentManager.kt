/*
 * Implements a minimal ContentManager for a backend tool window. Contents and listeners are kept
 * in copy-on-write lists, so either can be iterated while another thread adds or removes entries.
 * Adding or removing a content notifies every registered listener with an event for that content.
 * The selected content is simply the first one still held. Dispose drops all contents and
 * listeners without notifying anyone.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Contents of a [BackendToolWindow]: the tool window's factory fills them on the backend.
 */
internal class BackendContentManager(val toolWindow: BackendToolWindow) : ContentManager {
  private val contents = CopyOnWriteArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()

  private val panel = object : JPanel(BorderLayout()), ComponentWithEmptyText {
    private val emptyText = StatusText()

    override fun getEmptyText(): StatusText = emptyText
  }

  override fun getComponent(): JComponent = panel

  /**
   * No selection is tracked: the first content in insertion order counts as selected, and the
   * result is null when there are none.
   */
  override fun getSelectedContent(): Content? = contents.firstOrNull()

  override fun getContentCount(): Int = contents.size

  override fun addContent(content: Content) {
    contents.add(content)
    listeners.forEach { it.contentAdded(ContentManagerEvent(this, content)) }
  }

  override fun removeContent(content: Content): Boolean {
    // Listeners hear only about contents that were actually held; removing an unknown content
    // returns false without any event.
    if (!contents.remove(content)) return false
    listeners.forEach { it.contentRemoved(ContentManagerEvent(this, content)) }
    return true
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun dispose() {
    contents.clear()
    listeners.clear()
  }
}
