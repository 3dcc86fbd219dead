// Stand-in for the IDE platform's IdeBundle. Its texts are not part of this source: a message is its key.
package com.intellij.ide

object IdeBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = if (params.isEmpty()) key else "$key ${params.joinToString()}"
}
