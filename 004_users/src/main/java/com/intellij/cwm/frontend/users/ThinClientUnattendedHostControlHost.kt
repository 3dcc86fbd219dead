package com.intellij.cwm.frontend.users

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/**
 * The frontend's end of an unattended host's control session, while one is open.
 */
@Service
class ThinClientUnattendedHostControlHost {
  /**
   * Null while no control session is open.
   */
  val session: Property<ControlSession?> = Property(null)

  /**
   * model may be null, so reaching a HostSession goes through two nullable steps.
   */
  class ControlSession(val model: ControlModel?)

  class ControlModel {
    val session: Property<HostSession?> = Property(null)
  }

  /**
   * The host's session as its controller sees it: the controller may remove a user from it.
   */
  class HostSession {
    val kick: ISignal<RdUserId> = Signal()

    /**
     * The action keeps the id of user from its creation and fires kick with that id each time it
     * runs; subscribers of kick receive it.
     */
    fun createKickAction(user: RdUserModel): AnAction = object : AnAction() {
      override fun actionPerformed(event: AnActionEvent) {
        kick.fire(user.userId)
      }
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): ThinClientUnattendedHostControlHost = service<ThinClientUnattendedHostControlHost>()
  }
}
