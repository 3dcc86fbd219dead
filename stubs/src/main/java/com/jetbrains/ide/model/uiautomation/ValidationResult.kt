// Stand-in for the rd UI-automation model's ValidationResult: a validation outcome shown on a control.
package com.jetbrains.ide.model.uiautomation

data class ValidationResult(val state: ValidationStates, val message: String? = null)
