// Stand-in for the IDE platform's project manager: keeps the default project and the open projects.
package com.intellij.openapi.project.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.serviceContainer.ComponentManagerImpl
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class ProjectManagerImpl : ProjectManager(), Disposable {
  private val app get() = ApplicationManager.getApplication() as ComponentManagerImpl
  private val projects = CopyOnWriteArrayList<Project>()

  override val defaultProject: Project by lazy {
    ProjectImpl(app.descriptors, app.getCoroutineScope(), "Default (Template) Project", null, isDefault = true)
      .also { Disposer.register(this, it) }
  }

  override val openProjects: Array<Project>
    get() = projects.toTypedArray()

  /** Opens the project at [path]: the stand-in reads nothing from it beyond its name. */
  fun openProject(path: Path): Project {
    projects.firstOrNull { it.basePath == path.toString() }?.let { return it }
    val project = ProjectImpl(app.descriptors, app.getCoroutineScope(), path.fileName?.toString() ?: path.toString(), path.toString())
    projects.add(project)
    Disposer.register(this, project)
    return project
  }

  override fun dispose() = projects.clear()
}
