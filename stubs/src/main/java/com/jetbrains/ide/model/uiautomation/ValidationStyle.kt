// Stand-in for the rd UI-automation model's ValidationStyle: how a validation outcome is drawn.
package com.jetbrains.ide.model.uiautomation

enum class ValidationStyle { Border, InnerBorder }
