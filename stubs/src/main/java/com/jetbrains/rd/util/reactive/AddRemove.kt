// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.AddRemove.
package com.jetbrains.rd.util.reactive

enum class AddRemove {
  Add, Remove
}
