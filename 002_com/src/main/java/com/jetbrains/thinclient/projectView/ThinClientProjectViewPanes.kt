/*
 * bind views the backend's map of pane models. For each entry it makes a pane with its own binding
 * and stores it by id. When that entry's lifetime ends, it removes and disposes the pane. getPane
 * and allPanes read the current map.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.ProjectViewPaneModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import java.util.concurrent.ConcurrentHashMap

/** The project's remote project view panes: one for each pane the backend offers, gone with it. */
internal class ThinClientProjectViewPanes(private val project: Project) {
  private val panes = ConcurrentHashMap<String, ThinClientProjectViewPane>()

  fun bind(lifetime: Lifetime, paneModels: IViewableMap<String, ProjectViewPaneModel>) {
    paneModels.view(lifetime) { paneLifetime, id, model ->
      val pane = ThinClientProjectViewPane(ThinClientProjectViewPaneBinding(project, model, paneLifetime))
      panes[id] = pane
      // The entry lifetime ends when the backend drops or replaces the entry, or when the outer
      // lifetime ends.
      paneLifetime.onTermination {
        panes.remove(id)
        Disposer.dispose(pane)
      }
    }
  }

  fun getPane(id: String): ThinClientProjectViewPane? = panes[id]

  /**
   * This is a live view of the map's values, not a copy.
   */
  val allPanes: Collection<ThinClientProjectViewPane> get() = panes.values
}
