// Stand-in for the IDE platform's NotificationsManagerImpl: here only the client property that marks a notification balloon.
package com.intellij.notification.impl

class NotificationsManagerImpl {
  companion object {
    const val NOTIFICATION_BALLOON_FLAG: String = "NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG"
  }
}
