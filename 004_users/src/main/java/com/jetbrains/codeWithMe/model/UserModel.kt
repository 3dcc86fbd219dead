package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/**
 * The session's users as one client sees them: who is there, who follows this client, whom this client
 * follows, and the requests between them.
 */
class UserModel {
  /**
   * Keyed by user id; userProperties uses the same keys.
   */
  val users: IMutableViewableMap<RdUserId, RdUserModel> = ViewableMap()
  val userProperties: IMutableViewableMap<RdUserId, RdUserProperties> = ViewableMap()

  /** The users following this client, in the order they started. */
  val followers: IMutableViewableMap<Int, RdUserId> = ViewableMap()

  /** The user this client follows, if any. */
  val follow: IProperty<RdUserId?> = Property(null)
  /**
   * Signals carry one-off events. Unlike the maps and follow, they keep nothing for a subscriber
   * that comes later.
   */
  val followingRequest: ISignal<RdUserFollowingRequest> = Signal()
  val stopFollowingRequest: ISignal<RdUserId> = Signal()
  val followingRetarget: ISignal<RdUserFollowingRetarget> = Signal()
  val jumpTo: ISignal<RdUserId> = Signal()
}
