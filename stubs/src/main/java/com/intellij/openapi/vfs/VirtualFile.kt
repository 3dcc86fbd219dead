// Stand-in for the IDE platform's VirtualFile: a file by path.
package com.intellij.openapi.vfs

open class VirtualFile(val path: String) {
  open val name: String get() = path.substringAfterLast('/')

  /** This file, or a file under it when it is a folder. */
  fun isAncestorOf(file: VirtualFile): Boolean = file.path == path || file.path.startsWith("$path/")

  override fun equals(other: Any?): Boolean = other is VirtualFile && other.path == path

  override fun hashCode(): Int = path.hashCode()

  override fun toString(): String = "VirtualFile($path)"
}
