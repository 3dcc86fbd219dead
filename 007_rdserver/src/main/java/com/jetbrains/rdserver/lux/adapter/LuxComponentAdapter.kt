/*
 * Connects one AWT Window to a remote LxPanel model so the window can be shown and driven from a
 * connected client. Model changes to position, size, visibility, input events and graphics
 * configuration are subscribed in the constructor and applied to the window, while
 * sendPositionToClientIfNeeded, sendSizeToClientIfNeeded and setVisible write the window's state
 * back into the model. Painting only reaches the client after bindTo has obtained a graphics
 * adapter from a host connection, and it stops once that binding's lifetime ends. Both inbound and
 * outbound updates pass the same reenterLock flag to ifChangingRun, and layout notifications defer
 * repaints and queued actions until layout finishes.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import com.jetbrains.rdserver.lux.util.fromModel
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeListener
import java.util.function.Consumer
import javax.swing.RootPaneContainer
import sun.awt.AWTAccessor

/**
 * Base adapter for one window, whose subclasses can override runWithKeyEventCatching and the size
 * handlers; every subscription, the host registration and any binding are scoped to the lifetime
 * created here.
 */
@Suppress("UseExpressionBody")
abstract class LuxComponentAdapter protected constructor(outerLifetime: Lifetime, protected val model: LxPanel, val window: Window) {
  protected val logger: Logger = Logger.getInstance(LuxComponentAdapter::class.java)
  /**
   * Separate logger whose name is a prefix plus the class name; where it traces, it logs a fresh
   * Throwable so the call stack of bind, size, position and visibility changes can be seen.
   */
  protected val paranoidLogger: Logger = Logger.getInstance(decryptString(700307010 - 12878, -700307010 - 3021, 39444279331227L.toInt()) + LuxComponentAdapter::class.java.name)

  /**
   * While true, repaint does nothing and runOrQueueAfterLayout stores actions in
   * afterLayoutActions; notifyLayoutFinish clears it and drains the list.
   */
  private var isInLayout = false
  private val afterLayoutActions = arrayListOf<() -> Unit>()

  /**
   * Shared flag handed to ifChangingRun by every model-to-window and window-to-model update in
   * this class.
   */
  private var reenterLock = false

  /**
   * Nested in the outer lifetime, so ending the outer lifetime also ends this adapter; disposable
   * and luxId are both tied to it and are declared after it because they use it at construction.
   */
  val lifetime: LifetimeDefinition = outerLifetime.createNested()
  val disposable: Disposable = lifetime.createNestedDisposable()
  private var bindingLifetime: LifetimeDefinition? = null
  /**
   * Registered for the whole adapter lifetime, so the host service holds this adapter until the
   * lifetime terminates.
   */
  val luxId: Int = LuxHostService.getInstance().register(lifetime, this)

  /**
   * Returns true when the key event was caught by a subclass; the base version just runs the
   * action and reports false, so receiveEvent never forwards unprocessed key events unless
   * overridden.
   */
  protected open fun runWithKeyEventCatching(action: () -> Unit) : Boolean {
    action.invoke()
    return false
  }

  /**
   * Non-null exactly while a binding is active; isBound, session, painting and the font and color
   * setters all depend on it.
   */
  private var graphicsAdapter: LuxGraphicsAdapter? = null
  /**
   * Last dispatched MOUSE_PRESSED, passed along with Dragged events so the converter has the press
   * that started the drag.
   */
  private var lastMousePressedEvent: MouseEvent? = null

  /**
   * Falls back to the window itself when it is not a RootPaneContainer.
   */
  protected val contentPane: Container
    get() {
      val rootPaneContainer = window as? RootPaneContainer
      return rootPaneContainer?.contentPane ?: window
    }

  /**
   * Null whenever the adapter is unbound, which makes receiveEvent drop incoming events.
   */
  val session: ClientAppSession?
    get() = graphicsAdapter?.connection?.session

  val isBound: Boolean get() = graphicsAdapter != null

  /**
   * Repaints only when the window is becoming visible and is bound, because an unbound window has
   * nowhere to paint.
   */
  private fun receiveVisibilityChange(v: Boolean) {
    ifChangingRun(::reenterLock) {
      window.isVisible = v
      if (v && isBound) {
        window.repaint()
      }
    }
  }


  /**
   * Runs after the property initializers above, so lifetime, model and graphicsAdapter already
   * exist when the subscriptions are made.
   */
  init {
    if (logger.isTraceEnabled)
      logger.trace(decryptString(700307010 - 12876, -700307010 - 5028, 39444279331227L.toInt()) + this)

    if (paranoidLogger.isTraceEnabled)
      paranoidLogger.trace(Throwable())

    // Terminating the lifetime from anywhere, including the outer lifetime, leads to dispose and
    // so to focus restoration.
    lifetime.onTermination { dispose() }

    model.position.advise(lifetime) {
      if (logger.isTraceEnabled)
        logger.trace(decryptString(-737793030 - 2710, 737793030 - 10285, 98273884474147L.toInt()) + it +
                     decryptString(-737793030 - 2722, 737793030 + 6045, 98273884474147L.toInt()) + model.location)
      receivePosition(it.fromLxInt())
    }
    model.size.advise(lifetime) {
      if (logger.isTraceEnabled)
        logger.trace(decryptString(-1791071550 + -(-22189).toChar().code, -1791071550 - 29108, 133626813639466L.toInt()) + it +
                     decryptString(-1791071550 + -(-22159).toChar().code, 1791071550 + 30316, 133626813639466L.toInt()) + model.location)
      receiveSize(it.width, it.height)
    }
    model.events.advise(lifetime) {
      if (logger.isTraceEnabled)
        logger.trace(decryptString(699520590 - 27767, -699520590 - -(-11412).toChar().code, 3439569322899L.toInt()) + it +
                     decryptString(699520590 - 27750, -699520590 - -31073, 3439569322899L.toInt()) + model.location)
      receiveEvent(it)
    }
    model.visible.advise(lifetime) {
      if (logger.isTraceEnabled)
        logger.trace(decryptString(1672322130 - (-22774).toChar().code, 1672322130 - (-1059).toChar().code, 26227693018899L.toInt()) + it +
                     decryptString(1672322130 - (-22806).toChar().code, -1672322130 - -(-9243).toChar().code, 26227693018899L.toInt()) + model.location)
      receiveVisibilityChange(it)
    }
    // The model's configuration is converted and cast, then setGraphicsConfiguration ignores it
    // unless bound and a LuxGraphicsConfiguration different from the window's current one.
    model.graphicsConfiguration.advise(lifetime) { setGraphicsConfiguration(it.fromModel() as GraphicsConfiguration) }

    // Gives the client side a handler that asks this adapter to repaint through the bound graphics
    // adapter.
    model.requestRepaint.set {
      if (logger.isTraceEnabled)
        logger.trace(decryptString(-895208100 - -(-2014).toChar().code, 895077030 + (-4038).toChar().code, 82932418643748L.toInt()))
      repaint()
    }

    trackInputLocation()
  }

  /**
   * Without a session the event is logged as an error and dropped; otherwise it is converted and
   * dispatched to the window under the session's client id.
   */
  private fun receiveEvent(event: LxEvent) {
    val session = session
    if (session == null) {
      logger.error(decryptString(310242690 + 11467, 310242690 + 18920, 137236779741230L.toInt()) + event +
                   decryptString(310242690 + 11466, -310242690 - 26135, 137236779741230L.toInt()) + this)
      return
    }

    val keyboardEvent = runWithKeyEventCatching {
      // Only Dragged mouse events receive the remembered press event; all others get null.
      val isDnd = event is LxMouseEvent && event.type == LxMouseEventType.Dragged
      val newEvent: AWTEvent? = ClientId.withClientId(session.clientId) {
        UnattendedHostEventHelper.convertAndDispatchLxEvent(session, event, window, if (isDnd) lastMousePressedEvent else null)
      }
      // Remembers a press only when the dispatched AWT event is a MOUSE_PRESSED, so a later drag
      // can refer back to it.
      if (newEvent?.id == MouseEvent.MOUSE_PRESSED) {
        lastMousePressedEvent = newEvent as MouseEvent
      }
    }

    // Only key events are forwarded to unprocessedKeyEvents, and only when the subclass reported
    // the event as caught.
    if (keyboardEvent) {
      (event as? LxKeyEvent)?.let { model.unprocessedKeyEvents.fire(event) }
    }
  }

  /**
   * Skips the update only when the window is showing and already at that point; a hidden window
   * always gets its location set but gets no COMPONENT_MOVED event or repaint.
   */
  private fun receivePosition(p: Point) {
    if (window.isShowing && window.location == p) {
      return
    }

    ifChangingRun(::reenterLock) {
      window.location = p

      if (window.isShowing) {
        val componentEvent = ComponentEvent(window, ComponentEvent.COMPONENT_MOVED)
        IdeEventQueue.getInstance().dispatchEvent(componentEvent)
        window.repaint()
      }
    }
  }


  /**
   * A size with a zero or negative side, such as 0x600, is ignored; otherwise the content pane's
   * current size decides, so 800x600 requested while the content pane is already 800x600 changes
   * nothing.
   */
  protected open fun receiveSize(width: Int, height: Int) {
    val size = Dimension(width, height)
    if (width <= 0 || height <= 0) return
    if (contentPane.size != size) {
      ifChangingRun(::reenterLock) {
        // Preferred sizes of both content pane and window are set before the window size and
        // validate, so the layout run by validate sees the requested size.
        contentPane.preferredSize = size
        window.preferredSize = size
        window.size = size
        window.validate()
        window.repaint()
      }
    }
  }

  /**
   * Does nothing while the window is not showing; otherwise writes the window location, converted
   * to the model type, into model.position.
   */
  fun sendPositionToClientIfNeeded() {
    ifChangingRun(::reenterLock) {
      if (!window.isShowing) return@ifChangingRun
      val location = window.location
      val luxPoint = location.toLx()

      if (logger.isTraceEnabled)
        logger.trace(decryptString(-301461000 - 3789, 301461000 - 25984, 67246604396875L.toInt()) + model.position.valueOrNull +
                     decryptString(-301461000 - 3788, 301461000 - 24993, 67246604396875L.toInt()) + luxPoint +
                     decryptString(-301461000 - 3787, 301461000 - 21315, 67246604396875L.toInt()) + model.location)

      if (paranoidLogger.isTraceEnabled)
        paranoidLogger.trace(Throwable())

      model.position.set(luxPoint)
    }
  }

  /**
   * Compares against model.size but publishes model.preferredSize; with model.size unset the
   * comparison counts as changed, so the preferred size is always sent in that case.
   */
  open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
    ifChangingRun(::reenterLock) {
      val lxSize = model.size.valueOrNull
      // An explicit initialSize takes precedence; bindTo passes the window size here, while other
      // callers passing null get the content pane size.
      val size = initialSize ?: contentPane.size
      val sizeChanged = lxSize == null || lxSize.width != size.width || lxSize.height != size.height
      if (sizeChanged) {
        if (window.isShowing) {
          window.revalidate()
        }

        if (logger.isTraceEnabled)
          logger.trace(decryptString(1545184230 - 30766, -1545184230 - -28801, 111719144128989L.toInt()) + model.preferredSize.valueOrNull +
                       decryptString(1545184230 - 30765, 1545184230 - 15715, 111719144128989L.toInt()) + size.toLx() +
                       decryptString(1545184230 - 30784, -1545184230 - -(-31421).toChar().code, 111719144128989L.toInt()) + model.location)

        if (paranoidLogger.isTraceEnabled)
          paranoidLogger.trace(Throwable())

        model.preferredSize.set(size.toLx()) // informing of the preferred size of the content pane
      }
    }
  }

  /**
   * A second bind while already bound is logged as a warning and ignored; a first bind of a
   * showing window pushes position and window size to the model before the graphics adapter
   * exists.
   */
  fun bindTo(parentConnection: LuxHostConnection) {
    if (logger.isTraceEnabled)
      logger.trace(decryptString(1945996290 + 18742, 1945996290 + 28883, 133021781098305L.toInt()) + this +
                   decryptString(1945996290 + 18743, 1945996290 - 2799, 133021781098305L.toInt()) + parentConnection)

    if (paranoidLogger.isTraceEnabled)
      paranoidLogger.trace(Throwable())

    if (!isBound) {
      if (window.isShowing) {
        sendPositionToClientIfNeeded()
        sendSizeToClientIfNeeded(window.size)
      }
    }
    else {
      logger.warn(decryptString(1945996290 + 18748, 1945996290 + 1225, 133021781098305L.toInt()))
      return
    }

    // Binding ends when either this adapter's lifetime or the connection's lifetime ends,
    // whichever comes first.
    val localBindingLifetime = LifetimeDefinition(lifetime.intersect(parentConnection.lifetime))

    // The first block runs only if the binding lifetime is still alive; the second runs at its
    // termination and resets the adapter, which is how unbind and connection loss both return this
    // adapter to the unbound state.
    localBindingLifetime.bracketIfAlive({
      // binding the actual frame
      graphicsAdapter = parentConnection.bindAdapter(localBindingLifetime, this, model)
      // binding local components under this frame that were added before this bind
      LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(localBindingLifetime, this)
    }, {
      graphicsAdapter?.dispose()
      graphicsAdapter = null
      bindingLifetime = null
    })
    bindingLifetime = localBindingLifetime

    // Runs after binding because setGraphicsConfiguration ignores calls while graphicsAdapter is
    // null.
    guessInitialGraphicsConfiguration()
    repaint()
  }

  /**
   * Ends only the binding lifetime, so the adapter stays registered and subscribed and can be
   * bound again.
   */
  fun unbind() {
    if (logger.isTraceEnabled)
      logger.trace(decryptString(243396990 - (-17900).toChar().code, -243396990 - -29984, 44474142989588L.toInt()) + this)

    if (!isBound) {
      logger.warn(decryptString(243396990 - (-17899).toChar().code, -243396990 - -(-13855).toChar().code, 44474142989588L.toInt()))
      return
    }

    bindingLifetime?.let { bindingLifetime ->
      // the graphics adapter is disposed by the termination handler registered in bindTo
      bindingLifetime.terminate()
    }
  }

  /**
   * When unbound, each access creates a new 1x1 image rather than returning a shared one.
   */
  val imageProxy: Image get() = graphicsAdapter?.backBuffer ?: createMockBuffer()

  val graphicsConfiguration get() = window.graphicsConfiguration

  val colorModel: ColorModel get() = window.graphicsConfiguration.colorModel

  /**
   * An unbound adapter hands out graphics for a throwaway 1x1 image, so drawing on it reaches no
   * client.
   */
  val graphics: Graphics2D get() = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

  /**
   * Returns null while unbound; the three setters below are no-ops in that state.
   */
  fun getFontMetrics(font: Font): FontMetrics? = graphicsAdapter?.getFontMetrics(font)

  fun setForeground(c: Color) { graphicsAdapter?.color = c }

  fun setBackground(c: Color) { graphicsAdapter?.setBackground(c) }

  fun setFont(f: Font) { graphicsAdapter?.setFont(f) }

  /**
   * Terminating the lifetime ends the binding, the host registration and all model subscriptions
   * before focus is moved away from the window.
   */
  fun dispose() {
    if (logger.isTraceEnabled)
      logger.trace(decryptString(-1829606130 + -(-4302).toChar().code, -1829606130 + -(-1829).toChar().code, 6994036447149L.toInt()) + this)

    lifetime.terminate()

    restoreFocus()
  }

  /**
   * Acts only when the window itself owns focus or the current focus owner has the window on its
   * pathToRoot; focus elsewhere is left untouched.
   */
  private fun restoreFocus() {
    val frameManager = IdeFocusManager.getGlobalInstance()
    if (!window.isFocusOwner) {
      val lastFocusedComponent: Component? = frameManager.focusOwner
      if (lastFocusedComponent?.pathToRoot()?.any { it == window } != true)
        return
    }
    frameManager.requestDefaultFocus(false)
  }

  /**
   * Uses the window bounds with locationOnScreen, which here is just window.location, to find a
   * matching configuration from the IDE graphics environment.
   */
  private fun guessInitialGraphicsConfiguration() {
    val bounds = window.bounds
    bounds.location = locationOnScreen
    val ge = IdeGraphicsEnvironment.getInstance()
    setGraphicsConfiguration(ge.findGraphicsConfigurationFor(bounds))
  }


  /**
   * Applies the configuration to both the AWT window and the graphics adapter, then repaints the
   * window if visible and pushes a repaint to the client; every path returns false.
   */
  fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
    if (graphicsAdapter == null || gc == null)
      return false

    if (gc !is LuxGraphicsConfiguration || gc == window.graphicsConfiguration)
      return false

    if (logger.isTraceEnabled)
      logger.trace(decryptString(-189265080 - -(-4606).toChar().code, 189265080 - (-21995).toChar().code, 124141923947325L.toInt()) + this +
                   decryptString(-189265080 - -(-4605).toChar().code, 189265080 - (-10086).toChar().code, 124141923947325L.toInt()) + gc)

    if (paranoidLogger.isTraceEnabled)
      paranoidLogger.trace(Throwable())

    AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)
    graphicsAdapter?.setGraphicsConfiguration(gc)

    if (window.isVisible) {
      window.repaint()
    }

    repaint()

    return false
  }

  /**
   * Showing an unbound window first asks the host service to bind it; the call returns early only
   * when both window and model already match, with an unset model value treated as false.
   */
  fun setVisible(v: Boolean) {
    val isVisible = v

    if (isVisible && !isBound) {
      LuxHostService.getInstance().bindIfPossible(this)
    }

    // Example: v is true, the window is visible and model.visible is unset, so the default false
    // differs and the model is still updated.
    if (isVisible == window.isVisible && isVisible == model.visible.valueOrDefault(false))
      return

    if (logger.isTraceEnabled)
      logger.trace(decryptString(968869440 + 6100, 968869440 - 14946, 32786811483233L.toInt()) + model.visible.valueOrNull +
                   decryptString(968869440 + 6085, 968869440 - 13057, 32786811483233L.toInt()) + isVisible +
                   decryptString(968869440 + 6106, -968869440 - 9439, 32786811483233L.toInt()) + model.location)

    if (paranoidLogger.isTraceEnabled)
      paranoidLogger.trace(Throwable())

    // The window changes first and the model second, and only the model write goes through
    // ifChangingRun.
    window.isVisible = isVisible
    ifChangingRun(::reenterLock) {
      model.visible.set(isVisible)
    }
    if (isVisible) {
      repaint()
    }
  }

  /**
   * Returns true at once when the child already owns keyboard focus; otherwise focus delivery is
   * handed to the IDE keyboard focus peer for this window.
   */
  fun requestFocus(lightweightChild: Component, temporary: Boolean,
                   focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause) : Boolean {
    val currentFocus = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

    if (currentFocus == lightweightChild) return true //nothing to do here

    return IdeKeyboardFocusManagerPeer.deliverFocus(currentFocus, lightweightChild, window,
                                                    temporary, focusedWindowChangeAllowed, time, cause)
  }


  fun flush() {
    graphicsAdapter?.flush()
  }

  /**
   * Paints the whole window into the adapter's graphics and then flushes, so the client receives
   * it in one batch; nothing happens during layout or while unbound.
   */
  fun repaint() {
    if (isInLayout) return
    if (!isBound) return

    paint(graphicsAdapter?.createGraphics())
    graphicsAdapter?.flush()
  }

  fun updateCursor() {
    // Uses the cursor of the component under the mouse, or the default cursor when there is none,
    // and publishes it in the model.
    model.cursor.set((IdeMouseInfoPeer.getComponentUnderCursor()?.cursor ?: Cursor.getDefaultCursor()).toLx())
  }

  fun paint(g: Graphics?) = window.paint(g)

  fun print(g: Graphics?) = window.print(g)

  /**
   * Returns the window location, which guessInitialGraphicsConfiguration uses as the screen
   * position.
   */
  val locationOnScreen get() = window.location

  /**
   * Returns the window's current size, not a computed minimum.
   */
  val minimumSize get() = window.size

  fun notifyLayoutStarts() {
    isInLayout = true
  }

  /**
   * The flag is cleared before the queued actions run, so an action that calls
   * runOrQueueAfterLayout runs immediately rather than being added to the list being iterated.
   */
  fun notifyLayoutFinish() {
    isInLayout = false
    afterLayoutActions.onEach { it.invoke() }
    afterLayoutActions.clear()

    if (window.isVisible) {
      window.repaint()
    }
  }

  /**
   * Outside layout the action runs synchronously; during layout it waits for notifyLayoutFinish,
   * in the order it was queued.
   */
  fun runOrQueueAfterLayout(runnable: () -> Unit) {
    if (!isInLayout) {
      runnable.invoke()
      return
    }
    afterLayoutActions.add(runnable)
  }

  /**
   * Registers with an empty consumer, so focus changes currently produce no effect beyond the
   * listener's own registration.
   */
  private fun trackInputLocation() {
    trackFocusedComponentInWindow(window, lifetime, Consumer<Component?> { })
  }

  /**
   * Every property change of the keyboard focus manager calls the listener with null, and on
   * lifetime termination the listener is removed and called with null once more.
   */
  private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
    val keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()
    val propertyChangeListener = PropertyChangeListener { listener.accept(null) }
    lifetime.bracketIfAlive({
      keyboardFocusManager.addPropertyChangeListener(propertyChangeListener)
    }, {
      keyboardFocusManager.removePropertyChangeListener(propertyChangeListener)
      listener.accept(null)
    })
  }

  /**
   * Reports zero while unbound.
   */
  fun drawOperationsCollected(): Int = graphicsAdapter?.drawOperationsCollected() ?: 0

  /**
   * Returns null while unbound, otherwise the result of clearing the adapter.
   */
  fun clearDrawOperations(): Unit? = graphicsAdapter?.clear()

  /**
   * Uses the window's graphics configuration, so the mock image matches its color model.
   */
  private fun createMockBuffer(): BufferedImage = ImageUtil.createImage(graphicsConfiguration, 1, 1, BufferedImage.TYPE_INT_RGB)

  /**
   * Ids come from a counter shared by all adapters, so each id is distinct across windows; the
   * entry is removed from model.localComponents when the given lifetime ends.
   */
  fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
    val id = LxLocalComponentId(localComponentCounter++)

    model.localComponents.addUnique(lifetime, id, localComponentModel)

    if (logger.isTraceEnabled)
      logger.trace(decryptString(1277539290 - (-7567).toChar().code, 1277539290 - (-2942).toChar().code, 97408580811558L.toInt()) + localComponentModel.javaClass.name +
                   decryptString(1277539290 - (-7566).toChar().code, -1277539290 - -(-10186).toChar().code, 97408580811558L.toInt()) + id +
                   decryptString(1277539290 - (-7542).toChar().code, -1277539290 - -(-6177).toChar().code, 97408580811558L.toInt()) + this)

    return id
  }

  /**
   * Text is built from the class name, a bound or unbound marker, luxId and the window's class
   * name.
   */
  override fun toString(): String {
    val boundState = when (isBound) {
      false -> decryptString(572382690 + 2172, 572382690 - 9526, 58625731218461L.toInt())
      else -> decryptString(572382690 + 2159, -572382690 - -18579, 58625731218461L.toInt())
    }
    return this::class.java.simpleName + "" + boundState +
           decryptString(572382690 + 2173, 572382690 - 13918, 58625731218461L.toInt()) + luxId +
           decryptString(572382690 + 2170, 572382690 - 1141, 58625731218461L.toInt()) + window::class.java.simpleName + ""
  }

  companion object {
    /**
     * Shared by every adapter in the process and only ever incremented.
     */
    private var localComponentCounter = 0

    /**
     * Seven values applied in turn, by position modulo 7, to each character while the companion's
     * table is built.
     */
    private val CHUNK_MASK = intArrayOf(115, 103, 116, 64, 61, 67, 91)

    /**
     * Holds 256 entries, so indexing it by the low byte of any character always stays in range.
     */
    private val SEED_SHIFT = intArrayOf(
      108, 253, 70, 237, 249, 75, 88, 111, 198, 215,
      37, 131, 33, 38, 98, 77, 110, 116, 224, 185,
      78, 24, 142, 141, 135, 228, 60, 243, 12, 79,
      34, 202, 226, 2, 45, 28, 0, 250, 170, 163,
      62, 144, 59, 138, 238, 121, 122, 209, 109, 255,
      58, 91, 17, 94, 4, 230, 130, 252, 210, 233,
      145, 117, 246, 186, 52, 133, 200, 204, 156, 112,
      192, 205, 201, 13, 11, 31, 127, 196, 80, 61,
      43, 7, 96, 132, 102, 220, 64, 48, 207, 47,
      41, 165, 188, 124, 87, 10, 134, 95, 143, 159,
      93, 231, 39, 97, 129, 254, 15, 140, 63, 223,
      208, 153, 178, 29, 104, 118, 67, 157, 214, 76,
      146, 68, 106, 54, 213, 1, 72, 247, 158, 217,
      46, 189, 180, 182, 221, 212, 245, 194, 27, 84,
      74, 90, 139, 222, 137, 251, 235, 166, 184, 148,
      53, 32, 175, 20, 92, 56, 44, 120, 248, 18,
      167, 173, 206, 100, 197, 105, 99, 123, 128, 107,
      114, 211, 218, 81, 103, 50, 171, 161, 25, 241,
      42, 183, 65, 191, 244, 176, 51, 172, 89, 177,
      3, 119, 49, 154, 234, 227, 203, 152, 219, 181,
      239, 216, 193, 174, 190, 16, 155, 66, 160, 195,
      86, 69, 19, 236, 168, 14, 26, 113, 22, 40,
      5, 126, 6, 21, 35, 151, 150, 8, 232, 187,
      55, 36, 85, 30, 136, 240, 179, 82, 23, 83,
      149, 199, 164, 169, 125, 229, 162, 73, 57, 71,
      147, 242, 101, 225, 115, 9
    )

    /**
     * Both arrays have 51 slots: the first holds the table entries, the second caches decoded
     * results filled on first use.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Splits the two length-prefixed blocks into the string table read by decryptString.
    init {
      val strings = arrayOfNulls<String>(51)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 13
      var position = -1
      var key = 65
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          // Each character is combined with the block key and the CHUNK_MASK entry for its
          // position, so two blocks with different keys transform the same input differently.
          chars[i] = (chars[i].code xor (key xor CHUNK_MASK[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // The character right after a chunk gives the length of the next chunk, which is why
          // position moves past it before the next substring.
          chunkLength = data[position].code
          continue
        }
        // Once the second block is exhausted the loop stops; after the first one, the state is
        // reset with a new start length and key.
        if (lastBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 15
        position = -1
        key = 91
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(51)
    }

    // Decodes one entry of the string table and caches the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is derived from index and key together and masked to 16 bits, so each call site
      // names its entry through both arguments.
      val slot = (index xor key xor 0xffffaa6b.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is chosen by the low byte of the entry's first character and subtracted from
        // both starting keys.
        val shift = SEED_SHIFT[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Negative results wrap into 0..255; for example a low byte of 10 with a shift of 30 gives
        // -20, which becomes 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys, and after each character its key is rotated
        // right by three bits within a byte and combined with the decoded character; a key of 1,
        // for example, rotates to 32 before that combination.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is stored in its slot, so later calls with the same slot skip decoding
        // and return the cached value.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
