/*
 * Keeps, for one project, reactive views of the session's users, their connectable wrappers, the
 * local user, the followers, the lead and the session-enabled flag. Subclasses write the protected
 * properties and decide how to jump to a user and where its properties come from. registerUser
 * binds each entry to a lifetime, so the entry disappears when that lifetime ends.
 */
package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

/**
 * The users of the session in one project, whom the local user follows and who follows the local user.
 */
abstract class UserManager(val project: Project) {
  /**
   * The project's lifetime ends with the project, so anything subclasses bind to it is torn down
   * on close.
   */
  protected val serviceLifetime: Lifetime = project.lifetime

  private val myUsers = ViewableMap<RdUserId, RdUserModel>()
  /**
   * Every registered user gets a ConnectableUser whose connected property starts as false.
   */
  private val myConnectableUsers = ViewableMap<RdUserId, ConnectableUser>()
  /**
   * Protected mutable holders back the read-only views below, so only subclasses change followers,
   * lead and session state.
   */
  protected val followersList = ViewableList<RdUserModel>()
  protected val leadProperty = Property<RdUserModel?>(null)
  protected val sessionEnabledProperty = Property(false)
  /**
   * Private and written only by registerUser, which sets it and clears it.
   */
  private val meProperty = Property<RdUserModel?>(null)

  val users: IViewableMap<RdUserId, RdUserModel>
    get() = myUsers
  val connectableUsers: IViewableMap<RdUserId, ConnectableUser>
    get() = myConnectableUsers

  /** The users following the local user. */
  val followers: IViewableList<RdUserModel>
    get() = followersList

  /** The user the local user follows. */
  val lead: IPropertyView<RdUserModel?>
    get() = leadProperty

  /** The lead before the last change of following. */
  var recentLead: IPropertyView<RdUserModel?> = Property(null)

  /** The local user. */
  val me: IPropertyView<RdUserModel?>
    get() = meProperty

  val sessionEnabled: IPropertyView<Boolean>
    get() = sessionEnabledProperty

  /**
   * Adds [user] for as long as [lifetime] lives.
   */
  fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    // addUnique removes the entry when lifetime terminates and fails if the user id is already in
    // the map.
    myUsers.addUnique(lifetime, user.userId, user)
    myConnectableUsers.addUnique(lifetime, user.userId, ConnectableUser(user, Property(false)))
    // The local user is the one whose id matches the client the registering call runs under.
    if (user.userId.clientIdValue == ClientId.current.value) {
      meProperty.value = user
      // The equality check stops an older user's lifetime from clearing a newer local user that
      // replaced it.
      lifetime.onTermination { if (meProperty.value == user) meProperty.value = null }
    }
  }

  abstract fun jumpTo(user: RdUserModel)

  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  open fun createUserActions(user: RdUserModel): List<AnAction> = emptyList()

  /**
   * getInstance returns whichever subclass the project registers as the UserManager service.
   */
  companion object {
    @JvmStatic
    fun getInstance(project: Project): UserManager = project.service<UserManager>()
  }
}
