// Stand-in for the IDE platform's ProjectManager.
package com.intellij.openapi.project

import com.intellij.openapi.application.ApplicationManager

abstract class ProjectManager {
  abstract val defaultProject: Project

  abstract val openProjects: Array<Project>

  companion object {
    @JvmStatic
    fun getInstance(): ProjectManager = ApplicationManager.getApplication().getService(ProjectManager::class.java)
  }
}
