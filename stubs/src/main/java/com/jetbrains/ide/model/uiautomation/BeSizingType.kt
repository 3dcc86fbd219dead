// Stand-in for the rd UI-automation model's BeSizingType: whether a grid cell fits its content or fills the room left.
package com.jetbrains.ide.model.uiautomation

enum class BeSizingType { Fit, Fill }
