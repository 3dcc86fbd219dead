/*
 * Adapts a platform popup so it can either behave exactly like the stock AbstractPopup or describe
 * itself as a protocol popup model. When a reflection handler is supplied, almost every override
 * defers to the superclass; otherwise setters write into BePopupSettings, and each show variant
 * records one position context before calling the internal show(owner). That show builds the
 * BeAbstractPopup model from the settings and, for non-local sessions, registers it in the
 * session's activePopups map under popupId. Removing that entry from the map drives teardown: it
 * terminates the popup lifetime, cancels the popup and runs the final runnable. dispose is guarded
 * so it runs once.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.getText
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings

import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * settings act both as the store that the overrides write to and as the input from which show
 * builds the model; popupContentProvider supplies the content component and the final runnable.
 */
open class BackendBeAbstractPopup(
  val settings: BePopupSettings,
  var popupContentProvider: BePopupContentProvider,
  /**
   * Not null when this popup model wraps native popup.
   */
  private val reflectionHandler: BackendBePopupReflectionHandler? = null
) : AbstractPopup() {
  /**
   * Set in show and cleared in dispose, alongside isVisible.
   */
  private var isShown = false
  /**
   * Only one of the three conditions isVisible() checks; the model must also exist and be bound.
   */
  private var isVisible = false
  private var isDisposed = false
  /**
   * Null before show and again after the popup is removed from activePopups, which makes resize,
   * pack and cancel skip the model.
   */
  private var popupModel: BeAbstractPopup? = null

  /**
   * Unique per instance and starting at 1, because incrementAndGet runs first; it is the key in
   * activePopups and the fallback data id for finding the popup window.
   */
  private val popupId = idCounter.incrementAndGet()

  init {
    // Runs before any override can write to settings, so later setter calls take precedence over
    // what the provider sets here.
    popupContentProvider.modifySettings(settings)
  }

  /**
   * True only when this object wraps a native popup; most overrides test it first and then hand
   * off to AbstractPopup.
   */
  private fun isOriginalWithReflection(): Boolean = reflectionHandler != null

  override fun addListener(listener: JBPopupListener) {
    super.addListener(listener)
    // Kept in settings as well, so that show can fire beforeShown on listeners before any model
    // exists.
    settings.popupListeners.add(listener)
  }

  override fun setAdText(s: String, alignment: Int) {
    // The native path returns right after the superclass call; the settings path stores only the
    // text, and alignment is dropped.
    if (isOriginalWithReflection()) {
      super.setAdText(s, alignment)
      return
    }
    settings.setAdText(s)
  }

  override fun getTitle(): CaptionPanel {
    if (isOriginalWithReflection()) return super.getTitle()
    // A non-empty title yields a TitlePanel with the regular and inactive icons; a null or empty
    // title yields a bare CaptionPanel.
    val text = settings.title?.getText()
    if (!text.isNullOrEmpty()) {
      val panel = TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive)
      panel.setText(text)
      return panel
    }
    return CaptionPanel()
  }

  override fun setCaption(title: String) {
    // Unlike setAdText, this does not return after the superclass call, so settings get the
    // caption in both modes; setRequestFocus, setMinimumSize and both speed-search setters follow
    // the same pattern.
    if (isOriginalWithReflection()) super.setCaption(title)
    settings.setTitle(title)
  }

  override fun isModalContext(): Boolean {
    if (isOriginalWithReflection()) return super.isModalContext()
    return settings.isModal
  }

  override fun setFinalRunnable(finalRunnable: Runnable?) {
    if (isOriginalWithReflection()) {
      super.setFinalRunnable(finalRunnable)
      return
    }
    // In settings mode the runnable goes to the provider, and the removal callback in show runs it
    // after cancel.
    popupContentProvider.setFinalRunnable(finalRunnable)
  }

  override fun setRequestFocus(requestFocus: Boolean) {
    if (isOriginalWithReflection()) super.setRequestFocus(requestFocus)
    settings.setRequestFocus(requestFocus)
  }

  override fun setMinimumSize(size: Dimension?) {
    if (isOriginalWithReflection()) super.setMinimumSize(size)
    settings.setMinimumSize(size)
  }

  override fun setSpeedSearchAlwaysShown() {
    if (isOriginalWithReflection()) super.setSpeedSearchAlwaysShown()
    settings.setSpeedSearchAlwaysShown(true)
  }

  override fun setSpeedSearchEmptyText(text: String?) {
    if (isOriginalWithReflection()) super.setSpeedSearchEmptyText(text)
    settings.setSpeedSearchEmptyText(text)
  }

  override fun isVisible(): Boolean {
    if (isOriginalWithReflection()) return super.isVisible()
    val x = popupModel ?: return false
    if (!isVisible) return false
    // Only reached when the model exists and show has run; the answer then depends on whether the
    // model is still bound.
    return x.isBound
  }

  override fun isPersistent(): Boolean {
    if (isOriginalWithReflection()) return super.isPersistent()
    // Persistent only when both cancel flags are false; for example, cancelOnClickOutside=false
    // and cancelOnOtherWindowOpen=false gives true.
    if (settings.cancelOnClickOutside) return false
    return !settings.cancelOnOtherWindowOpen
  }

  override fun showInCenterOf(aComponent: Component) {
    if (isOriginalWithReflection()) {
      super.showInCenterOf(aComponent)
      return
    }
    // Only components that ConverterStorage knows for this session can serve as a remote anchor;
    // unknown ones fall back to normal placement.
    val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (componentId == null) {
      super.showInCenterOf(aComponent)
      return
    }
    // Anchors the popup's top-left corner to the component's centre.
    trySetContext(BePopupPositionComponentContext(BePopupRelativePoint(
      UIElementId(componentId.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT)))
    show(aComponent)
  }

  override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
    if (isOriginalWithReflection()) {
      super.showUnderneathOf(aComponent)
      return
    }
    val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (componentId == null) {
      super.showUnderneathOf(aComponent, useAlignment)
      return
    }
    // Anchors the popup's top-left corner to the component's bottom-left corner, so the popup
    // hangs below the component.
    trySetContext(BePopupPositionComponentContext(BePopupRelativePoint(
      UIElementId(componentId.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT)))
    show(aComponent)
  }

  override fun show(point: RelativePoint) {
    if (isOriginalWithReflection()) {
      super.show(point)
      return
    }
    // Uses the preferred size when one was set explicitly, otherwise the current size, so the
    // point context can account for how big the popup is.
    val dimension = content.run { if (isPreferredSizeSet) preferredSize else size }
    val context = BeBackendContextProvider.getPointContext(settings.session, point, dimension)
    // When no context can be derived from the point, show still proceeds with whatever context is
    // already in settings.
    if (context != null) {
      trySetContext(context)
    }
    show(point.component)
  }

  override fun showInBestPositionFor(dataContext: DataContext) {
    if (isOriginalWithReflection()) {
      super.showInBestPositionFor(dataContext)
      return
    }
    val dataContextComponent = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)

    // A concrete point is resolved only when the context component exists, is not this popup's own
    // content and is under direct transfer; otherwise a data-context position is recorded instead.
    if (dataContextComponent != null
        && dataContextComponent != this.content
        && isUnderDirectTransfer(dataContextComponent)
    ) {
      val bestPoint = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
      // Goes through show(RelativePoint), which sets a point context only if none has been set
      // yet.
      show(bestPoint)
    }
    else {
      trySetContext(BePopupPositionDataContextContext())
      show(dataContextComponent)
    }
  }

  override fun showInBestPositionFor(editor: Editor) {
    if (isOriginalWithReflection()) {
      super.showInBestPositionFor(editor)
      return
    }
    // Returns without showing anything when the editor has no text control id in this session.
    val textId = BackendEditorHost.textControlIdForSession(editor, settings.session) ?: return
    val anchorPosition = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
    if (anchorPosition == null) {
      trySetContext(BePopupPositionEditorContext(textId))
    }
    else {
      // The anchor is stored as a visual position and converted to a logical one, so the model
      // receives line, column and leansForward.
      val position = editor.visualToLogicalPosition(anchorPosition)
      val anchor = BeEditorAnchor(position.line, position.column, position.leansForward)
      trySetContext(BePopupPositionEditorAnchorContext(anchor, textId))
    }
    show(editor.contentComponent)
  }

  override fun showInScreenCoordinates(owner: Component, point: Point) {
    if (isOriginalWithReflection()) {
      super.showInScreenCoordinates(owner, point)
      return
    }
    trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
    show(owner)
  }

  override fun showInFocusCenter() {
    if (isOriginalWithReflection()) {
      super.showInFocusCenter()
      return
    }
    trySetContext(BePopupPositionFocusContext())
    // The focused component may be null; the internal show accepts a null owner.
    show(WindowManager.getInstance().getFocusedComponent(project) as Component?)
  }

  override fun showImpl(showOptions: PopupShowOptionsBuilder) {
    if (isOriginalWithReflection()) {
      super.showImpl(showOptions)
      return
    }
    val options = showOptions.build()
    // A component-relative context needs both a known owner id and an owner anchor; if either is
    // missing, the options' screen coordinates are used instead.
    val componentId = ConverterStorage.getComponentId(options.owner, settings.session)
    val ownerAnchor = options.ownerAnchor
    if (componentId != null && ownerAnchor != null) {
      trySetContext(BePopupPositionComponentContext(BePopupRelativePoint(
        UIElementId(componentId.toString()), toBeComponentAnchor(ownerAnchor), toBeComponentAnchor(options.popupAnchor))))
    }
    else {
      trySetContext(BePopupPositionScreenPointContext(options.screenX, options.screenY))
    }
    show(options.owner)
  }

  override fun show(owner: Component) {
    // Bridges the non-null platform signature to the internal overload, which also accepts null.
    show(owner as Component?)
  }

  /**
   * Show the popup.
   */
  internal fun show(owner: Component?) {
    // Listeners are notified before the model is built; null entries are skipped by the safe call.
    for (popupListener in settings.popupListeners) {
      // send before event before `BeAbstractPopup` initialization
      popupListener?.beforeShown(LightweightWindowEvent(this))
    }

    // A fresh child of the eternal lifetime scopes every subscription below; in this class it is
    // terminated only inside the activePopups removal callback.
    val lifetime = Lifetime.eternal.createNested()
    settings.owner = owner
    // The owner is stored in settings before the model is built from them.
    popupModel = settings.getBeModel(lifetime, this, popupContentProvider)
    // Flags the content component with a client property whose key comes from the encoded string
    // table.
    content.putClientProperty(decodeString(924804286, 924786074, 46120283622913L.toInt()), true)

    // Captured once, so protocol pumping and the removal callback both use the modality that was
    // current at show time.
    val currentModalityState = ModalityState.current()
    
    // Only non-local sessions publish the model; a local session skips registration, modality
    // pumping and the removal callback.
    if (!settings.session.isLocal) {// in shared mode
      val models = BackendPopupModelHost.getInstance(settings.session).uiModel
      // Only focusable popups in a controller session get a window wrapper stored, and a CLOSE
      // result disposes that window, found by the model's data id or by popupId as a fallback.
      if (settings.focusable && settings.session.isController) {
        ConverterStorage.getInstance(settings.session).storeComponent(BackendPopupWindow(ComponentUtil.getWindow(
          owner)), popupModel!!, lifetime)

        popupModel!!.result.advise(lifetime) {
          if (it == DialogResult.CLOSE) {
            val windowDataId = popupModel!!.dataId.valueOrNull ?: popupId
            getPopupWindow(windowDataId, settings.session)?.dispose()
          }
        }
      }
      logger<BackendBeAbstractPopup>().trace(decodeString(924804283, 924786176, 46120283622913L.toInt()) + popupId +
                                             decodeString(924804282, -924787302, 46120283622913L.toInt()) + settings.session.clientId)
      // Modality for pumping is set before the model is put into the map, so the registered entry
      // is already tied to currentModalityState.
      PermittedModalityProtocolEntities.getInstance().setModalityForPumping(lifetime, popupModel!!, currentModalityState)
      models.activePopups[popupId] = popupModel!!
      // Removing popupId from the map, whether from dispose or from the other side, copies
      // settings.ok into the popup and clears popupModel, then terminates the lifetime, cancels
      // and runs the final runnable inside a UI interaction marker.
      models.activePopups.adviseRemoveItem(lifetime, popupId, currentModalityState) {
        logger<BackendBeAbstractPopup>().trace(decodeString(1740684986, 1740692848, 62068313068597L.toInt()) + popupId +
                                               decodeString(1740684989, 1740678387, 62068313068597L.toInt()) + settings.session.clientId)

        setOk(settings.ok)
        popupModel = null

        // Add popup close event to UI Interaction scope
        BackendFeelLuckyUiHelper.getInstance(settings.session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
          logger<BackendBeAbstractPopup>().trace(decodeString(-2076680650, -2076691061, 136779746800831L.toInt()) + settings.session.clientId)
          lifetime.terminate()
          cancel()

          popupContentProvider.finalRunnable?.run()
        }
      }
    }

    // beforeShow runs only for controller sessions.
    if (settings.session.isController) {
      beforeShow()
    }
    // A native-wrapping instance hands the newly built model to its handler.
    if (isOriginalWithReflection()) reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)

    // Signals loaded and then requests the default size; a custom size from setSize reaches the
    // model only through later resize events.
    popupModel!!.loaded.fire()
    popupModel!!.resize.fire(BeControlSizes.defaultSize)


    // Marks the content as showing and parents it to the owner for Swing code that checks these,
    // and also tags the root pane of an enclosing JWindow with this popup.
    UIUtil.markAsShowing(content, true)
    UIUtil.setFosterParent(content, owner)
    (SwingUtilities.getWindowAncestor(component) as? JWindow)?.rootPane?.let {
      // mark the root pane with this popup
      it.putClientProperty(decodeString(924804277, -924785560, 46120283622913L.toInt()), this)
    }
    // The flags are set last, so isVisible() stays false until every step above has completed.
    isShown = true
    isVisible = true
  }

  /**
   * Used only when setSize pushes a Lux resize.
   */
  private fun Dimension.toBeControlSize(): BeControlSize = BeControlSizeCustom(width, height)

  override fun canShow(): Boolean {
    if (isOriginalWithReflection()) return super.canShow()
    return true
  }

  override fun getContent(): JComponent {
    if (isOriginalWithReflection()) return super.getContent()
    // The provider's initial content stands in for the popup content; getSize falls back to its
    // preferred size as well.
    return popupContentProvider.initialContent
  }

  override fun showCenteredInCurrentWindow(project: Project) {
    if (isOriginalWithReflection()) {
      super.showCenteredInCurrentWindow(project)
      return
    }
    trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))
    // getCurrentWindow may yield null, which show accepts as the owner.
    show(getCurrentWindow(project) as Component?)
  }

  private fun trySetContext(popupContext: BePopupPositionContext) {
    // The first context set wins. For example, if a caller has already put a context into
    // settings, every show variant keeps it rather than writing its own.
    if (settings.context != null) return
    settings.context = popupContext
  }

  override fun setSize(size: Dimension) {
    if (isOriginalWithReflection()) super.setSize(size)
    // The size is always stored, but a resize is pushed only for a Lux content provider and only
    // once a model exists; for other providers settings keep the size until the model reads them.
    settings.size = size
    when (popupContentProvider) {
      is BeLuxPopupContentProvider -> {
        popupModel?.resize?.fire(settings.size?.toBeControlSize() ?: BeControlSizes.defaultSize)
      }
    }
  }

  override fun getSize(): Dimension {
    // Falls back from the stored size to the superclass size and then to the content's preferred
    // size.
    return settings.size ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
  }

  override fun cancel(e: InputEvent?) {
    // Marks the model result CANCEL when a model exists; after removal from activePopups
    // popupModel is null, and this step is skipped.
    if (popupModel?.result != null)
      popupModel?.result!!.set(DialogResult.CANCEL)
    // skip when there is no application
    if (ApplicationManager.getApplication() != null)
      StackingPopupDispatcher.getInstance().onPopupHidden(this)
    super.cancel(e)
  }

  /**
   * Ignores the width and height flags and requests the default size from the model.
   */
  override fun pack(width: Boolean, height: Boolean) {
    if (isOriginalWithReflection()) super.pack(width, height)
    popupModel?.resize?.fire(BeControlSizes.defaultSize)
  }

  override fun dispose() {
    // Guards against running twice; the flag is set only after cancel(null) returns.
    if (isDisposed) return
    // The result becomes CLOSE, which for focusable controller popups disposes the popup window,
    // and cancel(null) then sets it to CANCEL.
    popupModel?.result?.set(DialogResult.CLOSE)
    cancel(null)
    isDisposed = true
    UIUtil.markAsShowing(content, false)
    isShown = false
    isVisible = false
    val session = settings.session
    // The map entry is removed only for remote sessions, and the removal fires the callback
    // registered in show.
    if (session.isRemote) {
      BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
    }
    super.dispose()
  }

  override fun isDisposed(): Boolean {
    if (isOriginalWithReflection()) return super.isDisposed()
    return isDisposed
  }

  override fun getBestPositionFor(dataContext: DataContext): Point {
    if (isOriginalWithReflection()) return super.getBestPositionFor(dataContext)
    // placeholder point
    return Point()
  }

  override fun removeListener(listener: JBPopupListener) {
    super.removeListener(listener)
    settings.popupListeners.remove(listener)
  }

  override fun isFocused(): Boolean {
    if (isOriginalWithReflection()) return super.isFocused()
    // In settings mode the popup never reports focus.
    return false
  }

  override fun moveToFitScreen() {
    // In settings mode there is no local window to move, so nothing happens.
    if (isOriginalWithReflection()) super.moveToFitScreen()
  }

  override fun isNativePopup(): Boolean {
    if (isOriginalWithReflection()) return super.isNativePopup()
    return false
  }

  /**
   * Show-hint requests are ignored in both modes.
   */
  override fun setShowHints(show: Boolean) {

  }

  companion object {
    // strings of this class are kept encoded
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * A cache with one slot per encoded string, filled lazily by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(38)
    /**
     * Shared by every instance, so popup ids stay distinct across the process.
     */
    private val idCounter: AtomicInteger = AtomicInteger()
    internal val timestamps: IntArray? = null

    /**
     * Returns null when no component is stored under the id or the stored component is not a
     * Window.
     */
    fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? =
      ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window

    /**
     * Reads the packed text in chunks: each character is XORed with chunkKey XOR a mask that
     * cycles every seven positions, the result is interned into the next slot, and the character
     * after a chunk gives the next chunk's length; a second pass uses its own initial length and
     * key.
     */
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(38)
      var count = 0
      var packed = ""
      var chunkLength = 8
      var chunkKey = 15
      var lastPart = false
      var pos = -1
      while (true) {
        pos++
        val chars = packed.substring(pos, pos + chunkLength).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every seven positions; for example, index 7 takes the mask for index
          // 0.
          val mask = when (i % 7) { 0 -> 48; 1 -> 18; 2 -> 78; 3 -> 62; 4 -> 45; 5 -> 3; else -> 93 }
          chars[i] = (chars[i].code xor (chunkKey xor mask)).toChar()
        }
        result[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < packed.length) {
          chunkLength = packed[pos].code
          continue
        }
        if (lastPart) break
        lastPart = true
        packed = ""
        chunkLength = 13
        chunkKey = 91
        pos = -1
      }
      return result
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index XOR key XOR 0x2aac are kept as the slot number.
      val slot = (index xor key xor 0x2aac) and 0xffff
      // Each slot is decoded at most once and then served from the cache.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from this 256-entry table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 150; 1 -> 144; 2 -> 65; 3 -> 227; 4 -> 43; 5 -> 55; 6 -> 48; 7 -> 35
          8 -> 209; 9 -> 169; 10 -> 244; 11 -> 99; 12 -> 233; 13 -> 18; 14 -> 110; 15 -> 19
          16 -> 251; 17 -> 126; 18 -> 147; 19 -> 98; 20 -> 156; 21 -> 253; 22 -> 5; 23 -> 219
          24 -> 24; 25 -> 76; 26 -> 40; 27 -> 137; 28 -> 3; 29 -> 149; 30 -> 138; 31 -> 108
          32 -> 94; 33 -> 100; 34 -> 56; 35 -> 63; 36 -> 203; 37 -> 241; 38 -> 114; 39 -> 193
          40 -> 172; 41 -> 224; 42 -> 164; 43 -> 213; 44 -> 216; 45 -> 140; 46 -> 37; 47 -> 67
          48 -> 254; 49 -> 41; 50 -> 239; 51 -> 91; 52 -> 1; 53 -> 162; 54 -> 176; 55 -> 146
          56 -> 139; 57 -> 145; 58 -> 105; 59 -> 175; 60 -> 124; 61 -> 148; 62 -> 26; 63 -> 128
          64 -> 196; 65 -> 109; 66 -> 229; 67 -> 71; 68 -> 185; 69 -> 199; 70 -> 28; 71 -> 153
          72 -> 205; 73 -> 159; 74 -> 206; 75 -> 103; 76 -> 68; 77 -> 11; 78 -> 13; 79 -> 112
          80 -> 72; 81 -> 129; 82 -> 240; 83 -> 2; 84 -> 165; 85 -> 142; 86 -> 78; 87 -> 188
          88 -> 248; 89 -> 252; 90 -> 207; 91 -> 74; 92 -> 61; 93 -> 215; 94 -> 85; 95 -> 10
          96 -> 125; 97 -> 243; 98 -> 50; 99 -> 242; 100 -> 30; 101 -> 116; 102 -> 12; 103 -> 189
          104 -> 81; 105 -> 107; 106 -> 249; 107 -> 237; 108 -> 127; 109 -> 225; 110 -> 230; 111 -> 88
          112 -> 132; 113 -> 226; 114 -> 106; 115 -> 197; 116 -> 104; 117 -> 214; 118 -> 228; 119 -> 246
          120 -> 15; 121 -> 66; 122 -> 29; 123 -> 86; 124 -> 6; 125 -> 190; 126 -> 143; 127 -> 133
          128 -> 47; 129 -> 235; 130 -> 118; 131 -> 178; 132 -> 119; 133 -> 44; 134 -> 70; 135 -> 187
          136 -> 167; 137 -> 27; 138 -> 16; 139 -> 89; 140 -> 121; 141 -> 113; 142 -> 170; 143 -> 192
          144 -> 62; 145 -> 208; 146 -> 232; 147 -> 79; 148 -> 87; 149 -> 101; 150 -> 171; 151 -> 97
          152 -> 39; 153 -> 52; 154 -> 42; 155 -> 80; 156 -> 102; 157 -> 96; 158 -> 17; 159 -> 198
          160 -> 22; 161 -> 84; 162 -> 131; 163 -> 36; 164 -> 23; 165 -> 122; 166 -> 25; 167 -> 221
          168 -> 49; 169 -> 158; 170 -> 250; 171 -> 20; 172 -> 238; 173 -> 0; 174 -> 115; 175 -> 77
          176 -> 54; 177 -> 57; 178 -> 212; 179 -> 183; 180 -> 92; 181 -> 255; 182 -> 93; 183 -> 95
          184 -> 236; 185 -> 45; 186 -> 130; 187 -> 181; 188 -> 154; 189 -> 211; 190 -> 32; 191 -> 220
          192 -> 202; 193 -> 166; 194 -> 152; 195 -> 7; 196 -> 231; 197 -> 195; 198 -> 247; 199 -> 14
          200 -> 69; 201 -> 155; 202 -> 201; 203 -> 4; 204 -> 58; 205 -> 90; 206 -> 8; 207 -> 73
          208 -> 234; 209 -> 82; 210 -> 182; 211 -> 223; 212 -> 46; 213 -> 33; 214 -> 9; 215 -> 75
          216 -> 186; 217 -> 204; 218 -> 168; 219 -> 163; 220 -> 51; 221 -> 177; 222 -> 173; 223 -> 161
          224 -> 200; 225 -> 174; 226 -> 59; 227 -> 135; 228 -> 245; 229 -> 117; 230 -> 210; 231 -> 160
          232 -> 157; 233 -> 21; 234 -> 194; 235 -> 120; 236 -> 141; 237 -> 218; 238 -> 31; 239 -> 64
          240 -> 222; 241 -> 83; 242 -> 60; 243 -> 38; 244 -> 184; 245 -> 217; 246 -> 134; 247 -> 34
          248 -> 111; 249 -> 136; 250 -> 123; 251 -> 151; 252 -> 191; 253 -> 179; 254 -> 53
          else -> 180
        }
        val mixed = seed xor key
        // Each key is one byte of seed XOR key minus the shift, wrapped into 0..255; for example,
        // a low byte of 10 with shift 150 gives -140 and then 116.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        // The odd-position key comes from the second byte of seed XOR key, taken by masking to 16
        // bits and shifting right by 8.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within eight bits and mixed with the decoded
            // character, so each result depends on all earlier ones; for example, a key of 1
            // rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned so the cached string is the same instance as any equal string constant.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
