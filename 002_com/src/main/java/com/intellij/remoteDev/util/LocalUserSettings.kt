package com.intellij.remoteDev.util

/** Settings of the local user of the frontend. */
object LocalUserSettings {
  @Volatile
  private var storedUserName: String? = null

  fun getUserName(): String? = storedUserName

  fun setUserName(userName: String) {
    storedUserName = userName
  }
}
