// Stand-in for the rd UI-automation model's BeFontStyle: the font a text control is drawn in.
package com.jetbrains.ide.model.uiautomation

enum class BeFontStyle { REGULAR, BOLD, ITALIC, MONOSPACE }
