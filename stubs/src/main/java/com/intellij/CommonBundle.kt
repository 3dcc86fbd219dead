// Stand-in for the IDE platform's CommonBundle. Its texts are not part of this source: a message is its key.
package com.intellij

object CommonBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = if (params.isEmpty()) key else "$key ${params.joinToString()}"

  @JvmStatic
  fun getCancelButtonText(): String = message("button.cancel")
}
