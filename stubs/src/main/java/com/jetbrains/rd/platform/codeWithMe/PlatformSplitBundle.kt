// Stand-in for the rd platform's com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle: texts of the
// split-mode platform, from the bundle `messages.PlatformSplitBundle` (the key itself when absent).
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.DynamicBundle

object PlatformSplitBundle : DynamicBundle("messages.PlatformSplitBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
