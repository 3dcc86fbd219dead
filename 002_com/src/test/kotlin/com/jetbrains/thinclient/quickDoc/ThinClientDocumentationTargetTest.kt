/*
 * Checks that a remote editor's documentation target gets its HTML and location from a backend
 * quick-doc session. It also checks that links resolve through that session to new targets with
 * their own content.
 */
package com.jetbrains.thinclient.quickDoc

import com.jetbrains.rdserver.ImmediateScheduler
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.FRONTEND_APP_SESSION_KEY
import com.jetbrains.rdclient.client.FrontendClientAppSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ThinClientDocumentationTargetTest {
  @Test
  fun `documentation and links come from the backend's quick-doc session`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    val lifetime = LifetimeDefinition()
    try {
      val protocol = Protocol("frontend", ImmediateScheduler, lifetime)
      app.putUserData(FRONTEND_APP_SESSION_KEY, FrontendClientAppSession(protocol, app))
      // The scripted backend opens one session per request and puts the request's offset into the
      // HTML, which shows the offset was passed on.
      protocol.quickDocHostModel.startQuickDocSession.set(null, null) { _, request ->
        val session = QuickDocSession(QuickDocElementInfo("<b>at ${request.offset}</b>", "Main.kt"))
        // Each link fetch answers with the link text in italics and a different file name, which
        // tells linked results apart from the first one.
        session.fetchInfoByLink.set(null, null) { _, link -> RdTask.fromResult(QuickDocElementInfo("<i>$link</i>", "Other.kt")) }
        RdTask.fromResult(session)
      }
      val project = ProjectManager.getInstance().defaultProject
      val provider = project.getService(ThinClientEditorDocumentationTargetProvider::class.java)
      // single() requires exactly one target for this editor and offset, and the cast fails if the
      // provider returns another target type.
      val target = provider.documentationTargets(TextControlId("editor"), 42).single() as ThinClientDocumentationTarget

      // supplier() runs the asynchronous computation, and the result must carry the session's HTML
      // for offset 42.
      val documentation = runBlocking { (target.computeDocumentation() as DocumentationResult.AsyncDocumentation).supplier() }
      assertEquals("<b>at 42</b>", documentation?.html)
      assertEquals("Main.kt", target.computePresentation().locationText)

      // resolveLink must pass the link text on unchanged, as the linked HTML checked below shows.
      val linked = runBlocking { target.resolveLink("psi_element://Other") }!!.target
      assertEquals("Other.kt", linked.computePresentation().locationText)
      val linkedDoc = runBlocking { (linked.computeDocumentation() as DocumentationResult.AsyncDocumentation).supplier() }
      assertEquals("<i>psi_element://Other</i>", linkedDoc?.html)
    }
    finally {
      lifetime.terminate()
      Disposer.dispose(app)
    }
  }
}
