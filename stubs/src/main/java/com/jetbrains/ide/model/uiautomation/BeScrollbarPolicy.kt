// Stand-in for the rd UI-automation model's BeScrollbarPolicy: which scroll bars a scrollable panel has.
package com.jetbrains.ide.model.uiautomation

enum class BeScrollbarPolicy { VERTICAL, HORIZONTAL, BOTH, NONE }
