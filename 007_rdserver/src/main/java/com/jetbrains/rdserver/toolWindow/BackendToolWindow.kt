/*
 * Exposes one client project session's tool window to the server side, backed by a BeToolWindow
 * model. Anchor, visibility, stripe title, split mode and close policy are read from that model.
 * Show, hide, activate and remove are passed to the session's tool window manager under the
 * session's client id. The factory is set up once through init(), while content is built lazily
 * the first time the content manager is requested. Many setters ignore their arguments, and the
 * icon is turned into an IconModel lazily and cached.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent
import kotlinx.coroutines.launch

/**
 * toolWindowFactory may be null, in which case init() and createContentIfNeeded() only flip their
 * flags. The lifetime's coroutine scope runs the factory's manage call.
 */
class BackendToolWindow(
  private val _id: String,
  val session: ClientProjectSession,
  private val _model: BeToolWindow,
  internal val toolWindowFactory: ToolWindowFactory?,
  private val lifetime: Lifetime
) : ToolWindowEx {

  /**
   * Owns backendContentManager and the manage coroutine's job; isDisposed reports this
   * disposable's state.
   */
  private val disposable: Disposable = Disposer.newDisposable()
  private val backendContentManager = BackendContentManager(this)
  private val headerDecorator = BackendToolwindowHeaderDecorator(this)

  /**
   * Starts true, so a window counts as available until the factory or a caller says otherwise.
   */
  private var availableState = true
  private var currentIcon: Icon? = null
  private var cachedIconModel: IconModel? = null
  /**
   * Both flags are set before the factory null check, so a window without a factory is still
   * marked as done and never retried.
   */
  private var initialized = false
  private var contentCreated = false

  private var additionalGearActions: ActionGroup? = null
  internal var titleActions: List<AnAction>? = null
  internal val westActionGroup = DefaultActionGroup()

  init {
    Disposer.register(disposable, backendContentManager)
    // The header decorator wraps the same component that getComponent returns.
    headerDecorator.add(component)
  }

  /**
   * Looked up from the project on every access rather than stored.
   */
  internal val toolWindowManager: BackendServerToolWindowManager
    get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

  internal fun init() {
    if (initialized) {
      return
    }

    initialized = true

    val toolWindowFactory = toolWindowFactory ?: return
    // Running under the session's client id makes the factory's calls act for this client.
    ClientId.withClientId(session.clientId) {
      // Availability is decided before the factory's init runs.
      setAvailable(toolWindowFactory.shouldBeAvailable(project))
      toolWindowFactory.init(this)
      // The client id is also added as a coroutine context element so manage keeps it across
      // suspensions; cancelOnDispose stops the job when the disposable is disposed.
      lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
        toolWindowFactory.manage(this@BackendToolWindow, this@BackendToolWindow.toolWindowManager)
      }.cancelOnDispose(disposable)
    }

  }

  internal fun createContentIfNeeded() {
    if (contentCreated) {
      return
    }
    // Setting the flag before calling the factory means a getContentManager call made from inside
    // createToolWindowContent returns backendContentManager instead of recursing.
    contentCreated = true
    val toolWindowFactory = toolWindowFactory ?: return
    ClientId.withClientId(session.clientId) {
      toolWindowFactory.createToolWindowContent(project, this)
    }
  }

  override fun getId(): String = _id

  override fun getDisposable(): Disposable = disposable

  override fun getProject(): Project = session.project

  override fun isDisposed(): Boolean {
    return Disposer.isDisposed(disposable)
  }

  override fun getComponent(): JComponent = backendContentManager.component

  override fun getContentManager(): ContentManager {
    createContentIfNeeded()
    return backendContentManager
  }

  /**
   * Unlike getContentManager, this never triggers content creation.
   */
  override fun getContentManagerIfCreated(): ContentManager? = if (!contentCreated) null else backendContentManager

  override fun getDecorator(): InternalDecorator = headerDecorator

  override fun getDecoration(): ToolWindowEx.ToolWindowDecoration = ToolWindowEx.ToolWindowDecoration(currentIcon, additionalGearActions)

  /**
   * Reading contentManager here can trigger content creation as a side effect.
   */
  override fun getEmptyText(): StatusText? = (contentManager.component as ComponentWithEmptyText).emptyText

  override fun getAnchor(): ToolWindowAnchor = _model.position.toIdeaAnchor()

  override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) = Unit

  override fun canCloseContents(): Boolean = _model.canCloseContents

  override fun isSplitMode(): Boolean = _model.sideTool

  override fun setSplitMode(split: Boolean, runnable: Runnable?) = Unit

  override fun getReady(requestor: Any): ActionCallback = ActionCallback.DONE

  /**
   * A missing state value is treated as Hidden; every other state counts as visible.
   */
  override fun isVisible(): Boolean = _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden

  /**
   * When hidden, the manager is not consulted at all.
   */
  override fun isActive(): Boolean = isVisible && ClientId.withClientId(session.clientId) {
    toolWindowManager.isActiveToolWindow(id)
  }

  /**
   * The forced flag is not passed on.
   */
  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
    ClientId.withClientId(session.clientId) {
      (toolWindowManager as ToolWindowManagerImpl).activateToolWindow(id, runnable, autoFocusContents)
    }
  }

  /**
   * The runnable is queued on the event thread after the manager call rather than handed to the
   * manager.
   */
  override fun show(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.showToolWindow(id)
    }
    callLater(runnable)
  }

  override fun hide(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.hideToolWindow(id, false)
    }
    callLater(runnable)
  }

  override fun remove() {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.unregisterToolWindow(id)
    }
  }

  override fun isAutoHide(): Boolean = false

  override fun setAutoHide(value: Boolean) = Unit

  override fun getType(): ToolWindowType = ToolWindowType.DOCKED

  override fun getInternalType(): ToolWindowType = ToolWindowType.DOCKED

  override fun setType(type: ToolWindowType, runnable: Runnable?) = Unit

  override fun getIcon(): Icon? = currentIcon

  override fun setIcon(icon: Icon) {
    // Setting the same icon again keeps the cached model.
    if (icon == currentIcon) return
    currentIcon = icon

    // TODO: Throw away cached icon anyway at the moment. Need to track and update existing model if icon changes
    cachedIconModel = null
  }

  /**
   * Example: setIcon(a) clears the cache, the next call converts a and stores it, later calls
   * reuse it until setIcon(b). With no icon the cache stays null, so each call checks again.
   */
  fun getIconModel(): IconModel? {
    return cachedIconModel ?: run {
      cachedIconModel = if (currentIcon != null) currentIcon?.toModel() else null
      cachedIconModel
    }
  }

  /**
   * The title is the selected content's display name, null when nothing is selected; this also
   * forces content creation.
   */
  override fun getTitle(): String? = contentManager.selectedContent?.displayName

  override fun setTitle(title: String?) = Unit

  override fun getStripeTitle(): String = _model.title.text.value

  /**
   * The supplier calls getStripeTitle on every get, so it follows later model changes.
   */
  override fun getStripeTitleProvider(): Supplier<String> = Supplier { stripeTitle }

  override fun setStripeTitle(title: String) = Unit

  override fun setStripeTitleProvider(title: Supplier<String>) = Unit

  override fun isAvailable(): Boolean = availableState

  override fun setAvailable(value: Boolean) {
    setAvailable(value, null)
  }

  /**
   * Only a change from available to unavailable hides the window; becoming available does not show
   * it. The runnable is queued in every case.
   */
  override fun setAvailable(value: Boolean, runnable: Runnable?) {
    val availableBefore = availableState
    availableState = value
    if (value != availableBefore) {
      if (!value) {
        ClientId.withClientId(session.clientId) {
          toolWindowManager.hideToolWindow(id, false)
        }
      }
    }
    callLater(runnable)
  }

  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) = Unit

  override fun setDefaultContentUiType(type: ToolWindowContentUiType) = Unit

  override fun getContentUiType(): ToolWindowContentUiType = ToolWindowContentUiType.TABBED

  override fun installWatcher(contentManager: ContentManager) {
    ContentManagerWatcher.watchContentManager(this, contentManager)
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    backendContentManager.addContentManagerListener(listener)
  }

  override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) = Unit

  override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) = Unit

  /**
   * Defaults to true when the manager has no host tool window for this id.
   */
  override fun isShowStripeButton(): Boolean = toolWindowManager.getHostToolWindow(id)?.isShowStripeButton ?: true

  override fun setShowStripeButton(value: Boolean) = Unit

  override fun showContentPopup(inputEvent: InputEvent) = Unit

  override fun setTitleActions(actions: List<AnAction>) {
    titleActions = actions
  }

  override fun stretchWidth(value: Int) = Unit

  override fun stretchHeight(value: Int) = Unit

  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
    this.additionalGearActions = additionalGearActions
  }

  /**
   * Replaces, rather than appends to, the previous tab actions.
   */
  override fun setTabActions(vararg actions: AnAction) {
    westActionGroup.removeAll()
    westActionGroup.addAll(*actions)
  }

  override fun setTabDoubleClickActions(actions: List<AnAction>) = Unit

  /**
   * A null runnable is skipped; otherwise it runs later through the application's invokeLater.
   */
  private fun callLater(runnable: Runnable?) {
    if (runnable != null) {
      ApplicationManager.getApplication().invokeLater(runnable)
    }
  }
}
