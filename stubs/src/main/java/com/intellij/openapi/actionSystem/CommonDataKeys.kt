// Stand-in for the IDE platform's CommonDataKeys.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

object CommonDataKeys {
  @JvmField
  val PROJECT: DataKey<Project> = DataKey.create("project")
}
