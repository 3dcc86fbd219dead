package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.ProjectViewNavigateRequest
import com.jetbrains.codeWithMe.model.ProjectViewPaneModel
import com.jetbrains.rd.util.lifetime.Lifetime

/** A backend project view pane as the frontend shows it, while [lifetime] lasts. */
internal class ThinClientProjectViewPaneBinding(val project: Project, val model: ProjectViewPaneModel, val lifetime: Lifetime) {
  fun navigate(ids: List<Int>, requestFocus: Boolean, openInRightSplit: Boolean = false) {
    // An empty id list sends nothing to the backend.
    if (ids.isNotEmpty()) model.navigate.fire(ProjectViewNavigateRequest(ids, requestFocus, openInRightSplit))
  }
}
