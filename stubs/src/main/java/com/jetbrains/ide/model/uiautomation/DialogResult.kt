// Stand-in for the rd UI-automation model's DialogResult: how a dialog or popup was closed.
package com.jetbrains.ide.model.uiautomation

enum class DialogResult { OK, CANCEL, CLOSE }
