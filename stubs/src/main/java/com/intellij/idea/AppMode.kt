// Stand-in for the IDE platform's AppMode: the mode the IDE was launched in.
package com.intellij.idea

object AppMode {
  /** A remote-development host, serving remote clients: launched with `-Didea.remote.dev.host=true`. */
  @JvmStatic
  fun isRemoteDevHost(): Boolean = java.lang.Boolean.getBoolean("idea.remote.dev.host")
}
