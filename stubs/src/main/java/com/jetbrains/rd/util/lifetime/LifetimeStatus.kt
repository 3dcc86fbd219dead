// Stand-in for the rd framework's com.jetbrains.rd.util.lifetime.LifetimeStatus.
package com.jetbrains.rd.util.lifetime

enum class LifetimeStatus {
  Alive, Terminating, Terminated
}
