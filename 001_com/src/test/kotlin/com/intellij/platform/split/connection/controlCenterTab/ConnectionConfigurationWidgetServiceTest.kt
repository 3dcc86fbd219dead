package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConnectionConfigurationWidgetServiceTest {
  @Test
  fun `turning the tab on or off is told to its listeners once per change`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    try {
      val told = ArrayList<Boolean>()
      app.messageBus.connect(app).subscribe(ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
        override fun onStateChanged(state: Boolean) {
          told.add(state)
        }
      })
      val widgetService = service<ConnectionConfigurationWidgetService>()

      widgetService.isEnabled = true
      widgetService.isEnabled = true
      widgetService.isEnabled = false

      assertEquals(listOf(true, false), told)
    }
    finally {
      Disposer.dispose(app)
    }
  }
}
