package com.jetbrains.codeWithMe.model

/**
 * Following [fromUser] went on to [toUser], the user [fromUser] follows.
 */
data class RdUserFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)
