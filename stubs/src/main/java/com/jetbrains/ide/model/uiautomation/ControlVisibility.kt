// Stand-in for the rd UI-automation model's ControlVisibility: whether a control is shown, hidden, or takes no room.
package com.jetbrains.ide.model.uiautomation

enum class ControlVisibility { Visible, Hidden, Collapsed }
