// Stand-in for the IDE platform's FileEditor: an editor of a file.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.vfs.VirtualFile

interface FileEditor {
  val file: VirtualFile?
}
