// Stand-in for the IDE platform's VirtualFile: a file or folder of the IDE's file system, by path.
package com.intellij.openapi.vfs

interface VirtualFile {
  /** The path with '/' separators. */
  val path: String

  val isDirectory: Boolean

  /** This file, or a file under it when it is a folder. */
  fun isAncestorOf(file: VirtualFile): Boolean = file.path == path || file.path.startsWith("$path/")
}
