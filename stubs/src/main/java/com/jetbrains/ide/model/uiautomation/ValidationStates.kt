// Stand-in for the rd UI-automation model's ValidationStates: the outcome of validating a control's value.
package com.jetbrains.ide.model.uiautomation

enum class ValidationStates { validationPassed, validationWarning, validationError }
