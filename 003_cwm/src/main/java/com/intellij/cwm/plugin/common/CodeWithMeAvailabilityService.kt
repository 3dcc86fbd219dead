package com.intellij.cwm.plugin.common

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.reactive.Property

/**
 * Says whether collaboration can be used in this IDE; switched off by whoever finds it unusable.
 */
@Service
class CodeWithMeAvailabilityService {
  /**
   * Starts as true. Being a Property, a switch to false shows up on later reads and reaches
   * subscribers.
   */
  val available: Property<Boolean> = Property(true)

  companion object {
    @JvmStatic
    fun isAvailable(): Boolean = service<CodeWithMeAvailabilityService>().available.value
  }
}
