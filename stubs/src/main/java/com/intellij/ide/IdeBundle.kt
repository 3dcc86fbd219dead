// Stand-in for the IDE platform's IdeBundle: its texts are not here, a message is its key.
package com.intellij.ide

object IdeBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = key
}
