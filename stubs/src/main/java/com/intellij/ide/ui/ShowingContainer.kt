// Stand-in for the IDE platform's ShowingContainer: a hidden container that makes components count as showing
// while they are shown elsewhere (on a client).
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import javax.swing.JComponent
import javax.swing.JPanel

class ShowingContainer private constructor() : JPanel() {
  override fun isShowing(): Boolean = true

  companion object {
    private val instances = HashMap<Project?, ShowingContainer>()

    @JvmStatic
    fun getInstance(project: Project?): ShowingContainer = synchronized(instances) { instances.getOrPut(project) { ShowingContainer() } }
  }

  fun add(component: JComponent) {
    super.add(component)
  }

  fun remove(component: JComponent) {
    super.remove(component)
  }
}
