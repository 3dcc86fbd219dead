// Stand-in for the rd platform's lookup of a project by its protocol id.
@file:JvmName("ProjectIdsKt")
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectId

fun toProject(projectId: RdProjectId): Project =
  ProjectManager.getInstance().openProjects.firstOrNull { it.locationHash == projectId.value }
  ?: error("No open project with id ${projectId.value}")
