// Stand-in for the IDE platform's Notification: the stand-in IDE has no balloons, a notification is logged.
package com.intellij.notification

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  /**
   * This stub ignores the project and only logs; the platform shows the notification for that
   * project.
   */
  fun notify(project: Project?) {
    val text = "[$groupId] $title: $content"
    when (type) {
      NotificationType.ERROR -> LOG.warn(text)
      else -> LOG.info(text)
    }
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(Notification::class.java)
  }
}
