// Stand-in for the rd UI DSL's ValidationCheckResult: the outcome of a validation rule, with the message to show.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

data class ValidationCheckResult(
  val message: String? = null,
  val details: String? = null,
  val states: ValidationStates = ValidationStates.validationError,
)
