/*
 * Shows quick documentation for a position in a thin-client editor. It asks the host, over the
 * protocol model, to start a quick-doc session for the editor id and offset, then renders the
 * element info's description HTML as rich text. Element info comes from the constructor when the
 * target was built for a followed link; otherwise it comes from the session's initial info, which
 * is fetched lazily on first need. Resolving a link reuses the same session and lifetime, and
 * wraps the info fetched for the url in a new target. Location text and icon stay empty until some
 * info is known.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Lazy, so the provider hands out a lifetime only when no initial lifetime was given and the
   * lifetime is first read.
   */
  private val newLifetime by lazy { provider.nextLifetime }

  // Started on first await; remembers the session's initial info for the presentation.
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    getProtocolModel(getFrontendProjectSession(provider.project))
      .quickDocHostModel
      .startQuickDocSession
      .startSuspending(lifetime, request)
      .also { computedQuickDocInfo = it?.initialInfo }
  }

  /**
   * Set only when the lazy session request completes, so until then the presentation's location
   * text and icon are null unless initial info was passed in.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  /**
   * The target acts as its own pointer, so dereferencing always yields this same instance.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  /**
   * Targets created from links receive the parent's lifetime, so they stay valid exactly as long
   * as the parent does.
   */
  val lifetime: Lifetime get() {
    return initialLifetime ?: newLifetime
  }

  /**
   * Returns null once the lifetime has ended, before using either the initial session or the
   * deferred request. A target built from a link returns its passed session and never starts a new
   * one.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) {
      return null
    }

    initialSession?.let {
      return it
    }

    return quickDocSessionAsync.await()
  }

  /**
   * Info passed in from a link fetch takes precedence over the session's initial info, so a link
   * target shows the linked element.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    initialElementInfo?.let { return it }
    return tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override val backgroundColor: Color? get() = null
      override val icon: Icon? get() = null

      override val presentableText: String get() =
        PlatformFrontendSplitBundle.message("")

      override val presentableTextAttributes: TextAttributes? get() = null
      override val containerText: String? get() = null
      override val containerTextAttributes: TextAttributes? get() = null

      override val locationText: String? get() {
        val info = initialElementInfo ?: computedQuickDocInfo
        return info?.locationText
      }

      override val locationIcon: Icon? get() {
        return (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.let { fromModel(it) }
      }
    }
  }

  override fun computeDocumentation(): DocumentationResult {
    // Any null along the chain makes the result null: no session or info, no description HTML, or
    // highlighting that yields no rich text.
    return DocumentationResult.asyncDocumentation {
      val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val descriptionHtml = info.descriptionHtml ?: return@asyncDocumentation null
      val richText = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
      DocumentationResult.documentation(richText)
    }
  }

  /**
   * Needs a live session; the fetched info joins the same provider, editor, offset, lifetime and
   * session in the new target, so links followed from it keep using this host session.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)

    val targetTarget = ThinClientDocumentationTarget(
      provider, editorId, offset, lifetime, session, info
    )

    return LinkResolveResult.resolvedTarget(targetTarget)
  }
}
