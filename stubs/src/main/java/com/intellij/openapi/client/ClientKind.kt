// Stand-in for the IDE platform's ClientKind: which client sessions a lookup returns.
package com.intellij.openapi.client

enum class ClientKind {
  REMOTE,
  CONTROLLER,
  ALL,
}
