// Stand-in for the IDE platform's ActionContext: where (project, file, offset) a mod-command action applies.
package com.intellij.modcommand

import com.intellij.openapi.project.Project

data class ActionContext(val project: Project, val offset: Int)
