// Stand-in for the rd UI-automation model's BeScrollSettings: how a scrolling control follows its content.
package com.jetbrains.ide.model.uiautomation

enum class BeScrollSettings { NONE, AUTOSCROLL_TO_SELECTION, AUTOSCROLL_TO_END }
