// Stand-in for the IDE platform's ClientId: the id of the client (local or remote) on whose behalf code runs.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    private val localId = ClientId("Host")
    private val currentId = ThreadLocal<ClientId?>()

    @JvmStatic
    val current: ClientId
      get() = currentId.get() ?: localId

    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }
  }
}
