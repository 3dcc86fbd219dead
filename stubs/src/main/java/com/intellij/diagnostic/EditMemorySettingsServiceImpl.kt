// Stand-in for the IDE platform's service that saves the memory settings the user edits.
package com.intellij.diagnostic

import java.nio.file.Path

open class EditMemorySettingsServiceImpl {
  open fun getUserOptionsFile(): Path? = VMOptions.getUserOptionsFile()

  open fun save(option: VMOptions.MemoryKind, value: Int) {
    VMOptions.setOption(option, value, getUserOptionsFile()!!)
  }
}
