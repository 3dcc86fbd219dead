// Stand-in for the IDE platform's CommonDataKeys.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

object CommonDataKeys {
  @JvmField
  val PROJECT: DataKey<Project> = DataKey.create("project")

  @JvmField
  val VIRTUAL_FILE: DataKey<com.intellij.openapi.vfs.VirtualFile> = DataKey.create("virtualFile")

  @JvmField
  val VIRTUAL_FILE_ARRAY: DataKey<Array<com.intellij.openapi.vfs.VirtualFile>> = DataKey.create("virtualFileArray")
}
