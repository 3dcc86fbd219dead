package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.messages.MessagesService
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * What the user is told or asked about following.
 */
object UserNotifications {
  private val LOG = logger<UserNotifications>()

  /**
   * Asks whether to follow [user], who asked for it; a forced request is followed without asking.
   */
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, follow: () -> Unit) {
    // With force set, no dialog is shown. Otherwise only the first button, Follow (index 0),
    // follows; Ignore or any other answer does nothing.
    if (force || MessagesService.getInstance().showMessageDialog(project, "${user.name} asks you to follow them", "Follow",
                                                                 arrayOf("Follow", "Ignore"), icon = null, doNotAskOption = null) == 0) {
      follow()
    }
  }

  fun showFollowingRetargetNotification(project: Project, fromUser: RdUserModel, toUser: RdUserModel) {
    // Only logs the change; no balloon is shown.
    LOG.info("${fromUser.name} follows ${toUser.name}: following ${toUser.name} now")
  }
}
