/*
 * Implements the platform Balloon interface for a remote-client session by publishing a BeBalloon
 * model into the session's shared balloon map instead of painting a local window. show builds the
 * model from the content component, attaches a position context derived from the tracker's
 * component, subscribes to client-side hide results and to removal of its own map entry, then
 * inserts the entry. Every hide path funnels into hideAndDispose, which terminates the nested
 * lifetime, notifies popup listeners and removes the entry; its body runs at most once.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindow
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {
  /**
   * Entries are keyed by balloonRdMapId. show inserts this balloon's entry and hideAndDispose
   * removes it. A removal made elsewhere also hides this balloon, through the subscription in
   * show.
   */
  private val beBalloons: IMutableViewableMap<Int, BeBalloon> = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * A child of the popup model host's lifetime. The content conversion and both subscriptions in
   * show are bound to it, and terminating it in hideAndDispose ends them. isDisposed and
   * wasFadedOut report its state.
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime
  /**
   * The counter is shared by all instances through the companion, so each balloon gets a distinct
   * key, starting at 1 for the first one created.
   */
  private val balloonRdMapId = idCounter.incrementAndGet()
  private var balloonBeModel: BeBalloon? = null
  /**
   * A copy-on-write set lets listeners be added while the fire methods iterate. Adding the same
   * listener twice keeps one copy.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet<JBPopupListener>()
  private var myOnClickListener: ActionListener? = null
  /**
   * Set just before the model is built and cleared in hideAndDispose. A second show while it is
   * set returns without doing anything.
   */
  private var isShown = false
  private var showingContainer: ShowingContainer? = null

  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    show(PositionTracker.Static(target), preferredPosition)
  }

  /**
   * Anchors at the pane's top-left corner. A null pane throws from the non-null assertion.
   */
  override fun show(pane: JLayeredPane?) {
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  /**
   * Uses integer halves of the current size, so a 201x100 component gives the point (100, 50).
   */
  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  /**
   * Four checks run in order, and each returns after a trace message: content marked as a fake
   * balloon, content marked as a notification balloon, already shown, or tracker component not
   * visible.
   */
  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    val key = 95153332002783L
    logger.trace(decryptString(1668390030 + 26417, 1668390030 + (-21593 and 0xFFFF), key.toInt()))

    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      logger.trace(decryptString(1668390030 + 26416, -1668390030 + -(-9038 and 0xFFFF), key.toInt()))
      return
    }

    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      logger.trace(decryptString(1668390030 + 26411, 1668390030 + (-17195 and 0xFFFF), key.toInt()))
      return
    }

    if (isShown) {
      logger.trace(decryptString(1668390030 + 26410, 1668390030 + (-8262 and 0xFFFF), key.toInt()))
      return
    }

    // Only an explicitly invisible component stops the show. A null tracker or component yields
    // null, which is not equal to false, so showing continues.
    if (tracker?.component?.isVisible == false) {
      logger.trace(decryptString(1668390030 + 26413, 1668390030 + (-21862 and 0xFFFF), key.toInt()))
      return
    }

    // Listeners hear beforeShown before any state changes, so wasFadedIn still reports false to
    // them.
    fireBeforeShown()

    isShown = true

    // With no tracker or component, the project stays null and is passed to ShowingContainer as
    // null.
    val project = tracker?.component?.let { DataManager.getInstance().getDataContext(it).project }
    showingContainer = ShowingContainer.getInstance(project)
    showingContainer?.add(settings.content)

    // The content component is converted in the popup conversion context. The result is bound to
    // this balloon's lifetime.
    val control = BeBehaviorControl(settings.content.toBeModel(TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime))
    val balloonBeModel = BeBalloon(control, settings.toBeModel())
    // The context is filled in before the entry goes into the map, so the published model already
    // carries its position.
    enrichContext(balloonBeModel, tracker, preferredPosition)
    this.balloonBeModel = balloonBeModel

    // When a hide result arrives on the model, its boolean becomes the isOk flag passed to popup
    // listeners.
    balloonBeModel.hideWithResult.advise(lifetime) {
      val hideKey = 120809822972851L
      logger.trace { decryptString(-982893930 - -(-17104 and 0xFFFF), 982893930 - 18825, hideKey.toInt()) + it }
      hideAndDispose(it)
    }

    // Subscribed before the entry is inserted. Adds and changes for other ids only log; just the
    // removal of this balloon's own id hides it.
    beBalloons.adviseAddRemove(lifetime) { add, rdMapId, _ ->
      val mapKey = 72810443689501L
      logger.trace {
        decryptString(2136834210 + (-11837 and 0xFFFF), 2136834210 + (-27674 and 0xFFFF), mapKey.toInt()) + add +
        decryptString(2136834210 + (-11838 and 0xFFFF), -2136834210 + -(-30744 and 0xFFFF), mapKey.toInt()) + rdMapId
      }
      // This catches removal by other parties. The removal done by hideAndDispose happens after
      // the lifetime is terminated, so it does not reach here.
      if (rdMapId == balloonRdMapId && add == AddRemove.Remove) {
        logger.trace { decryptString(2136834210 + (-11839 and 0xFFFF), 2136834210 + (-964 and 0xFFFF), mapKey.toInt()) + rdMapId }
        hideAndDispose(false)
      }
      else {
        logger.trace(decryptString(2136834210 + (-11840 and 0xFFFF), -2136834210 + -(-20305 and 0xFFFF), mapKey.toInt()))
      }
    }

    logger.trace {
      decryptString(1668390030 + 26407, 1668390030 + (-17517 and 0xFFFF), key.toInt()) + balloonRdMapId +
      decryptString(1668390030 + 26406, 1668390030 + (-31364 and 0xFFFF), key.toInt())
    }

    // Inserting publishes the model under this balloon's key. updateLayout is fired only once the
    // entry is in the map.
    beBalloons[balloonRdMapId] = balloonBeModel
    balloonBeModel.updateLayout.fire(Unit)

    // Application-wide BalloonListener subscribers are told only after the model is published.
    balloonListener.balloonShown(this)
  }

  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

  /**
   * Picks a position context by the kind of component the balloon points at. The context is left
   * unset when the tracker, location, editor id or editor type is missing.
   */
  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    if (tracker == null) return
    val relativePoint = tracker.recalculateLocation(this) ?: return
    val beUiPosition = BeUtil.toBePosition(preferredPosition)
    // For a static tracker, the component is taken from the relative point; any other tracker
    // supplies its own component.
    val originalComponent = when (tracker) {
      is PositionTracker.Static<Balloon> -> relativePoint.originalComponent
      else -> tracker.component
    }
    when (originalComponent) {
      is EditorComponentImpl -> {
        // For a text area, a point context is accepted only if it is an editor context. This call
        // passes no position, unlike the fallback branch below.
        val context = BeBackendContextProvider.getPointContext(session, relativePoint, null) as? BePopupPositionEditorContext
        when {
          context != null -> beBalloon.context.set(context)
          else -> {
            val editor = originalComponent.editor
            val editorId = BackendEditorHost.textControlIdForSession(editor, session) ?: return
            // If the editor holds an anchor, it is converted from visual to logical coordinates
            // and sent as line, column and leansForward. Otherwise only the editor id and
            // preferred position are sent.
            val anchor = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
            val contextToSet: BePopupPositionEditorContext = when {
              anchor == null -> BePopupPositionEditorContext(editorId, beUiPosition)
              else -> editor.visualToLogicalPosition(anchor).run {
                BePopupPositionEditorAnchorContext(BeEditorAnchor(line, column, leansForward), editorId, beUiPosition)
              }
            }
            beBalloon.context.set(contextToSet)
          }
        }
      }
      is EditorGutterComponentEx -> {
        // The gutter case needs an EditorImpl and a session text control id. The logical line
        // under the point becomes the gutter context.
        val editor = originalComponent.editor as? EditorImpl ?: return
        val editorId = BackendEditorHost.textControlIdForSession(editor, session) ?: return
        val line = editor.xyToLogicalPosition(relativePoint.originalPoint).line
        val context = BePopupPositionEditorGutterContext(line, textControlId = editorId, position = beUiPosition)
        beBalloon.context.set(context)
      }
      else -> {
        // For any other component, a generic point context is built with the preferred position. A
        // null result leaves the model's context untouched.
        val context = BeBackendContextProvider.getPointContext(session, relativePoint, position = beUiPosition)
        if (context != null) {
          beBalloon.context.set(context)
        }
      }
    }
  }

  /**
   * Always reports zero size. setBounds below ignores its input too, so local layout calls have no
   * effect.
   */
  override fun getPreferredSize(): Dimension = Dimension(0, 0)

  override fun setBounds(bounds: Rectangle?) {}

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    // A new event object wrapping this balloon is created for every listener.
    for (listener in myPopupListeners) listener.beforeShown(LightweightWindowEvent(this as LightweightWindow))
  }

  private fun fireOnClosed(isOk: Boolean) {
    // Called from hideAndDispose after the lifetime ends, with the isOk flag that triggered the
    // hide.
    for (listener in myPopupListeners) listener.onClosed(LightweightWindowEvent(this as LightweightWindow, isOk))
  }

  override fun hide() {
    logger.trace(decryptString(185988330 - (-15078 and 0xFFFF), 185988330 - (-19498 and 0xFFFF), 49172894626751L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val key = 23819231940380L
    logger.trace(decryptString(656660700 + 31380, -656660700 - 20229, key.toInt()) + ok +
                 decryptString(656660700 + 31381, -656660700 - 32121, key.toInt()))
    hideAndDispose(ok)
  }

  /**
   * The single exit point for every hide path, including dispose. The guard makes repeated calls
   * return at once.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val key = 77377644395746L
    logger.trace(decryptString(486400770 + 32142, -486400770 + -(-25914 and 0xFFFF), key.toInt()) + isOk + "")
    // After the first run the lifetime is terminated. Later calls, such as the one made through
    // Disposer.dispose at the end, stop here.
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decryptString(486400770 + 32143, 486400770 + 12992, key.toInt()))
      return
    }

    logger.trace(decryptString(486400770 + 32144, -486400770 - 12606, key.toInt()))
    isShown = false

    showingContainer?.remove(settings.content)

    logger.trace(decryptString(486400770 + 32145, 486400770 + (-27739 and 0xFFFF), key.toInt()))
    // Terminating before removing the map entry drops the removal subscription, so the remove
    // below does not call back into this method. It also ends the content conversion.
    lifetimeDefinition.terminate()

    // Listeners learn of the close before the map entry is removed and before disposal.
    fireOnClosed(isOk)

    logger.trace(decryptString(486400770 + 32146, 486400770 + 21940, key.toInt()) + balloonRdMapId +
                 decryptString(486400770 + 32147, -486400770 - 22860, key.toInt()))
    beBalloons.remove(balloonRdMapId)

    // Disposal calls dispose, which re-enters this method and returns at the guard above.
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {}

  /**
   * True only between a completed show and the next hide.
   */
  override fun wasFadedIn(): Boolean = isShown

  /**
   * Both this and isDisposed report true once the lifetime has ended, whether through
   * hideAndDispose or through the parent lifetime.
   */
  override fun wasFadedOut(): Boolean = !lifetime.isAlive

  override fun isDisposed(): Boolean = !lifetime.isAlive

  /**
   * Stored in settings, which show converts into the model when it builds it.
   */
  override fun setTitle(title: String?) { settings.title = title }

  override fun dispose() {
    hideAndDispose(false)
  }

  /**
   * Does nothing before show, when no model exists; otherwise it fires updateLayout on the model.
   */
  override fun revalidate() {
    if (balloonBeModel == null) return
    balloonBeModel!!.updateLayout.fire(Unit)
  }

  /**
   * The tracker argument is not used; this behaves like revalidate without arguments.
   */
  override fun revalidate(tracker: PositionTracker<Balloon>) {
    if (balloonBeModel == null) return
    balloonBeModel!!.updateLayout.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }

  companion object {
    /**
     * Filled once by the init block and indexed by the slot that decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A per-slot cache with 31 entries; each entry stays null until it is first requested.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the string table: chunks are prefixed by their length and xor-masked per position
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 7
      var offset = -1
      var mask = 90
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          val positionKey = when (j % 7) {
            0 -> 19
            1 -> 119
            2 -> 54
            3 -> 94
            4 -> 61
            5 -> 25
            else -> 24
          }
          chars[j] = (chars[j].code xor (mask xor positionKey)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) break
        data = ""
        length = data.length
        chunkLength = 28
        offset = -1
        mask = 65
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * The shared source of balloonRdMapId values. incrementAndGet keeps them distinct across
     * threads.
     */
    private val idCounter = AtomicInteger()

    private val SHIFT_TABLE = intArrayOf(
      55, 2, 3, 194, 174, 111, 246, 189, 40, 86,
      134, 108, 153, 213, 95, 219, 22, 227, 184, 199,
      237, 175, 57, 112, 138, 101, 122, 187, 235, 94,
      147, 32, 195, 152, 161, 166, 209, 58, 89, 38,
      197, 25, 123, 17, 141, 21, 181, 67, 29, 41,
      139, 24, 72, 169, 216, 245, 165, 6, 253, 133,
      190, 236, 254, 64, 207, 84, 8, 183, 198, 118,
      149, 88, 107, 76, 103, 170, 96, 228, 200, 226,
      98, 239, 159, 0, 68, 114, 18, 240, 11, 61,
      46, 48, 232, 102, 16, 50, 77, 33, 191, 119,
      126, 10, 47, 49, 99, 116, 92, 130, 193, 128,
      131, 142, 238, 26, 45, 151, 215, 196, 5, 167,
      43, 148, 83, 185, 52, 182, 82, 115, 241, 73,
      162, 243, 164, 252, 251, 20, 51, 23, 143, 71,
      93, 9, 87, 12, 205, 255, 186, 91, 74, 222,
      105, 171, 211, 15, 201, 110, 78, 56, 100, 19,
      203, 65, 117, 36, 242, 204, 154, 244, 31, 173,
      214, 223, 90, 53, 140, 229, 250, 220, 225, 121,
      217, 14, 127, 206, 177, 172, 44, 37, 69, 125,
      202, 34, 155, 79, 156, 109, 27, 54, 80, 145,
      210, 135, 85, 188, 230, 7, 30, 66, 160, 212,
      180, 124, 231, 35, 221, 132, 60, 120, 144, 150,
      233, 249, 176, 75, 192, 63, 39, 208, 81, 248,
      42, 59, 179, 137, 146, 13, 157, 136, 70, 234,
      62, 106, 158, 1, 218, 247, 168, 129, 113, 163,
      28, 178, 4, 104, 224, 97
    )

    // Decodes one entry of the string table on first use and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed mask, so different index and key
      // pairs can address the same entry.
      val slot = (index xor key xor 0xffff9c62.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is looked up by the low byte of the entry's first character, before that
        // character is rewritten.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both running keys are bytes of seed xor key minus the shift, wrapped into 0..255. For
        // example, a byte of 10 with a shift of 20 gives -10, which becomes 246.
        var low = (mixed and 0xff) - shift
        if (low < 0) {
          low += 256
        }
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) {
          high += 256
        }
        // Even positions use the low key and odd positions the high key. After each character, its
        // key is rotated right by 3 within 8 bits and xored with the decoded character, so each
        // output depends on the earlier ones of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor low).toChar()
            low = ((low ushr 3 or (low shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor high).toChar()
            high = ((high ushr 3 or (high shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding, whatever seed and
        // key they pass.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
