/*
 * Keeps one helper per session in the session's user data. The helper makes a remote page for each
 * ConfigurableInfo and links each page to its parent by id. It records every page under a
 * project-and-id key so getConfigurableFromId can find it later. A later call replaces earlier
 * pages that have the same key.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import java.util.concurrent.ConcurrentHashMap

/** Makes the remote settings pages of a session and finds them again by id. */
internal class ThinClientRemoteSettingsConfigurationGroupsHelper private constructor(private val session: ClientAppSession) {
  /**
   * The key pairs the project's location hash with the page id. Pages made without a project all
   * share the same location part.
   */
  private val configurables = ConcurrentHashMap<Pair<String, String>, ThinClientRemoteConfigurable>()

  private fun key(project: Project?, id: String) = (project?.locationHash ?: "") to id

  /** The pages of [infos]; a page's children are added to it. Gives the top-level pages. */
  fun createConfigurables(project: Project?, settingsSession: RemoteSettingsSession, infos: List<ConfigurableInfo>): List<ThinClientRemoteConfigurable> {
    val pages = infos.map { info ->
      ThinClientRemoteConfigurable(settingsSession, session, info).also { configurables[key(project, info.id)] = it }
    }
    val byId = pages.associateBy { it.getId() }
    // With infos A (no parent), B (parent A) and C (parent Z, which is not in the list), B is
    // added under A and C gets no parent.
    pages.forEach { page -> page.getParentId()?.let { byId[it] }?.addChild(page) }
    // The example above returns A and C. Only parents made in this same call count, so C is
    // treated as top-level.
    return pages.filter { it.getParentId() == null || it.getParentId() !in byId }
  }

  fun getConfigurableFromId(project: Project?, id: String): ThinClientRemoteConfigurable? = configurables[key(project, id)]

  companion object {
    private val KEY = Key.create<ThinClientRemoteSettingsConfigurationGroupsHelper>("ThinClientRemoteSettingsConfigurationGroupsHelper")

    /**
     * Locking on the session stops two callers from each creating and storing their own helper.
     */
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper = synchronized(session) {
      session.getUserData(KEY) ?: ThinClientRemoteSettingsConfigurationGroupsHelper(session).also { session.putUserData(KEY, it) }
    }
  }
}
