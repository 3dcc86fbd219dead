// Stand-in for the rd platform's project ids: the id a project has in the protocol, and the project of an id.
@file:JvmName("ProjectIdsKt")
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectId

val Project.rdProjectId: RdProjectId get() = RdProjectId(locationHash)

fun toProject(projectId: RdProjectId): Project = projectId.toProject() ?: error("No open project with id ${projectId.value}")

/** The open project with this id, or null. */
@JvmName("toProjectOrNull")
fun RdProjectId.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.locationHash == value }
