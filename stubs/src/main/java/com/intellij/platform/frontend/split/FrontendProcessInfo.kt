// Stand-in for the IDE platform's FrontendProcessInfo: the role of this frontend process. The stand-in
// frontend is the one that controls its host.
package com.intellij.platform.frontend.split

object FrontendProcessInfo {
  @JvmStatic
  val isController: Boolean = true
}
