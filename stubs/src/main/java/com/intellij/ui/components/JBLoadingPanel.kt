// Stand-in for the IDE platform's JBLoadingPanel: a panel that shows "Loading..." until its content is there.
package com.intellij.ui.components

import com.intellij.openapi.Disposable
import java.awt.BorderLayout
import java.awt.Component
import java.awt.LayoutManager
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * The parent disposable is ignored. Loading hides the content behind a plain label, whereas the
 * IDE's panel paints a loading layer over the content.
 */
open class JBLoadingPanel(layout: LayoutManager?, parent: Disposable) : JPanel(BorderLayout()) {
  val contentPanel: JPanel = JPanel(layout ?: BorderLayout())
  private val loadingLabel = JLabel("Loading...", SwingConstants.CENTER)

  var isLoading: Boolean = false
    private set

  init {
    super.addImpl(contentPanel, BorderLayout.CENTER, -1)
  }

  override fun addImpl(comp: Component, constraints: Any?, index: Int) {
    contentPanel.add(comp, constraints, index)
  }

  fun startLoading() {
    isLoading = true
    contentPanel.isVisible = false
    super.addImpl(loadingLabel, BorderLayout.NORTH, -1)
    revalidate()
  }

  fun stopLoading() {
    isLoading = false
    remove(loadingLabel)
    contentPanel.isVisible = true
    revalidate()
  }
}
