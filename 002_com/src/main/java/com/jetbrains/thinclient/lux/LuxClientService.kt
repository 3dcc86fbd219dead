package com.jetbrains.thinclient.lux

import com.intellij.platform.split.connection.t.v.v.v

/** The frontend's LUX state: the wire statistics of the connection, if they are gathered. */
internal class LuxClientService private constructor() {
  /**
   * Null while statistics are not gathered; volatile so that readers on any thread see the latest
   * value.
   */
  @Volatile
  var wireStats: v? = null

  companion object {
    private val instance = LuxClientService()

    fun getInstance(): LuxClientService = instance
  }
}
