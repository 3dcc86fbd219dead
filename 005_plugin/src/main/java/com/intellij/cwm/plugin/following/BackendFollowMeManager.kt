package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.toolWindow.BackendToolwindowUnsupportedNotificationTracker
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * The host's follow-me manager: the host's own user is there from the start, the host is told when its
 * following moves on, and tool windows the followers cannot see carry a warning.
 */
class BackendFollowMeManager(private val project: Project) : FollowMeManager(project.lifetime) {
  init {
    // Runs in init, so the host's user is set up before the manager is used.
    initializeHostUser(project.lifetime)
    // Requesting the service creates it; the returned instance is not kept.
    project.service<BackendToolwindowUnsupportedNotificationTracker>()
  }

  override fun assertIsDispatchThread() {
    ApplicationManager.getApplication().assertIsDispatchThread()
  }

  override fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel) {
    // Only retargeting by the host's own client is shown; other clients' retargets are ignored
    // here.
    if (who == ClientId.localId) {
      UserNotifications.showFollowingRetargetNotification(project, whomUser, getUser(transitiveFollowId))
    }
  }
}
