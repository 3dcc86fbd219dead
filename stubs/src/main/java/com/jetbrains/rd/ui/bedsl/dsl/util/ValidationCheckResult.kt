// Stand-in for the rd UI DSL's ValidationCheckResult: the outcome of a validation rule.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

data class ValidationCheckResult(
  val message: String?,
  val details: String? = null,
  val state: ValidationStates = ValidationStates.validationError,
)
