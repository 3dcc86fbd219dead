package com.jetbrains.rdserver.unattendedHost.status

/**
 * Keeps the host's status fresh while it serves a project, for those who track recent hosts. Nothing in this
 * source keeps or reads such a status, so there is nothing to renew.
 */
object UnattendedHostRecentTrackingHelper {
  fun startCommonStatusRenewal() {}
}
