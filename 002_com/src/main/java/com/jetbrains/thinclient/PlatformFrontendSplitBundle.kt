/*
 * Looks up the frontend's texts by key and fills in the parameters through the platform's dynamic
 * bundle.
 */
package com.jetbrains.thinclient

import com.intellij.DynamicBundle

/** The frontend's user-visible texts (messages/PlatformFrontendSplitBundle.properties). */
object PlatformFrontendSplitBundle : DynamicBundle("messages.PlatformFrontendSplitBundle") {
  /**
   * Lets Java code call message as a static method.
   */
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
