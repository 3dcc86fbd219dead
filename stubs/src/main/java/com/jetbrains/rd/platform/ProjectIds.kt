// Stand-in for the rd platform's project ids: the id a project has in the protocol.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.ProjectId

val Project.rdProjectId: ProjectId get() = ProjectId(locationHash)
