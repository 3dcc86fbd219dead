package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.VMOptions
import java.nio.file.Files

/**
 * Edits the JVM options of a remote-development host. A host installed for remote development keeps its
 * options in the file shipped with it, which is then edited in place; otherwise the user's file is.
 */
internal object BackendOptionsManipulator {
  /**
   * False when there is no platform options file as well as when it cannot be written.
   */
  fun shouldEditBundledVmOptions(): Boolean = VMOptions.getPlatformOptionsFile()?.let { Files.isWritable(it) } ?: false

  fun setXmxValue(value: Int) {
    // Uses the user's file whenever the platform file is absent or read-only.
    val optionsFile = if (shouldEditBundledVmOptions()) VMOptions.getPlatformOptionsFile()!! else VMOptions.getUserOptionsFile()!!
    VMOptions.setOption(VMOptions.MemoryKind.HEAP, value, optionsFile)
  }
}
