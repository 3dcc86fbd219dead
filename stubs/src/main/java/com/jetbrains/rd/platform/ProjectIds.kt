// Stand-in for the rd platform's project id lookup: the open project a model id names.
@file:JvmName("ProjectIdsKt")
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectId

fun RdProjectId.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.name == value }
