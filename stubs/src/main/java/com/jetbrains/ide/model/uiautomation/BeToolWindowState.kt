// Stand-in for the rd UI model's BeToolWindowState: whether a client's tool window is hidden, shown or active.
package com.jetbrains.ide.model.uiautomation

enum class BeToolWindowState {
  Hidden,
  Shown,
  Active,
}
