// Stand-in for the IDE platform's WriteCommandAction: runs a change to a project as one command under the write lock.
// The stand-in IDE has neither model lock nor undo: the change runs at once.
package com.intellij.openapi.command

import com.intellij.openapi.project.Project

object WriteCommandAction {
  fun runWriteCommandAction(project: Project?, runnable: Runnable) = runnable.run()
}
