/*
 * Test helpers that open a project by name under the system temp directory and wrap a remote
 * client around it. Each call builds a new app session and project session, named and identified
 * by the client name, on an in-process protocol whose scheduler runs every queued action at once
 * on the caller's thread, so a test sees a queued effect as soon as the call returns.
 */
package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.impl.ProjectManagerImpl
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import java.nio.file.Path

/** Runs its actions at once, on the calling thread. */
object ImmediateScheduler : IScheduler {
  /**
   * The action runs before queue returns, so nothing is deferred, and an action queued from inside
   * another runs nested within it.
   */
  override fun queue(action: () -> Unit) = action()

  override val isActive: Boolean get() = true
}

/**
 * The path is the temp directory joined with the name, so tests using the same name open the same
 * location; the cast throws if the registered ProjectManager is not ProjectManagerImpl.
 */
fun openProject(name: String): Project =
  (service<ProjectManager>() as ProjectManagerImpl).openProject(Path.of(System.getProperty("java.io.tmpdir"), name))

/** A remote client's session in [project], over an in-process protocol. */
fun remoteProjectSession(project: Project, clientName: String = "guest", isController: Boolean = false): RemoteProjectSessionImpl {
  // The protocol lives for Lifetime.Eternal, so this helper never terminates it.
  val appSession = RemoteAppSessionImpl(ClientId(clientName), clientName, Protocol(clientName, ImmediateScheduler, Lifetime.Eternal), isController)
  return RemoteProjectSessionImpl(appSession, project)
}
