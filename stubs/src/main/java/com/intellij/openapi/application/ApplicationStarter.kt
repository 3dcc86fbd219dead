// Stand-in for the IDE platform's ApplicationStarter: a program mode that the launcher runs by id.
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import com.intellij.openapi.extensions.ExtensionPointName

interface ApplicationStarter {
  val requiredModality: Int
    get() = NOT_IN_EDT

  val isHeadless: Boolean
    get() = true

  fun premain(args: List<String>) {}

  fun main(args: List<String>)

  fun canProcessExternalCommandLine(): Boolean = false

  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    throw UnsupportedOperationException("Class ${javaClass.name} must implement `processExternalCommandLine()`")

  companion object {
    const val NON_MODAL: Int = 1
    const val ANY_MODALITY: Int = 2
    const val NOT_IN_EDT: Int = 3

    val EP_NAME: ExtensionPointName<ApplicationStarter> = ExtensionPointName("com.intellij.appStarter")

    /** The starter registered under [key] as `<appStarter id="key" implementation="..."/>`. */
    @JvmStatic
    fun findStarter(key: String): ApplicationStarter? =
      EP_NAME.beans.firstOrNull { it.attributes["id"] == key }?.let { EP_NAME.createExtension(it) }
  }
}
