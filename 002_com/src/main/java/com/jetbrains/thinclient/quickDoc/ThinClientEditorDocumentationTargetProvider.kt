package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Gives the documentation targets of remote editors; each new target ends the previous target's session. */
internal class ThinClientEditorDocumentationTargetProvider(val project: Project) {
  /**
   * Guarded by this object's monitor, so at most one session lifetime is live at a time.
   */
  private var currentLifetime: LifetimeDefinition? = null

  /** A new lifetime for the next quick-doc session; the previous one ends. */
  val nextLifetime: Lifetime
    get() = synchronized(this) {
      // The previous session ends before the next one is made. The nested lifetime also ends when
      // the project's lifetime ends.
      currentLifetime?.terminate()
      project.lifetime.createNested().also { currentLifetime = it }
    }

  fun documentationTargets(editorId: TextControlId, offset: Int): List<DocumentationTarget> =
    listOf(ThinClientDocumentationTarget(this, editorId, offset))
}
