// Stand-in for the IDE platform's DialogWrapper: the exit codes of a dialog.
package com.intellij.openapi.ui

abstract class DialogWrapper {
  companion object {
    const val OK_EXIT_CODE: Int = 0
    const val CANCEL_EXIT_CODE: Int = 1
  }
}
