// Stand-in for the rd UI model's BeToolWindowPosition: the side a client's tool window sits on.
package com.jetbrains.ide.model.uiautomation

enum class BeToolWindowPosition {
  Left,
  Right,
  Bottom,
}
