// Stand-in for the IDE platform's ReadConstraint: a condition a read action waits for (here: the project's documents
// are committed, which they always are on this host).
package com.intellij.openapi.application

import com.intellij.openapi.project.Project

fun interface ReadConstraint {
  fun isSatisfied(): Boolean

  companion object {
    /**
     * Always satisfied, even with uncommitted documents, unlike the platform.
     */
    @JvmStatic
    fun withDocumentsCommitted(project: Project): ReadConstraint = ReadConstraint { true }
  }
}
