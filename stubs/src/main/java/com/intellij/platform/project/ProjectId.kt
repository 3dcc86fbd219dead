// Stand-in for the IDE platform's ProjectId: a project's identity shared by frontend and backend.
@file:JvmName("ProjectIdKt")
package com.intellij.platform.project

import com.intellij.openapi.project.Project

data class ProjectId(val value: String)

/**
 * The id is the project name here, so two projects with the same name get equal ids; the platform
 * gives each project its own id.
 */
fun Project.projectId(): ProjectId = ProjectId(name)
