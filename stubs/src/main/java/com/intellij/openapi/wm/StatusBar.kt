// Stand-in for the IDE platform's StatusBar: the status bar of a project frame.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

interface StatusBar {
  val project: Project?
}
