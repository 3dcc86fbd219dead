/*
 * Shows a settings page whose UI is built on a remote host inside the local settings editor.
 * createComponent returns a loading panel and registers a ConfigurableModel in the session's
 * configurablesModels map. When the panel is first shown, requestContent and requestTopComponent
 * publish empty component models for the remote side to fill, and the views they receive replace
 * the spinner or fill the top panel. isModified, apply and reset are forwarded as signals fired on
 * that model. All UI subscriptions hang off one nested lifetime ended in disposeUIResources, and
 * views shown here are also kept in a shared cache whose eviction callbacks remove them only once
 * they are neither cached nor visible.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

internal open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable,
  Weighted,
  Configurable.TopComponentProvider,
  Configurable.VariableProjectAppLevel,
  ConfigurableProjectProvider,
  ConfigurableMarkerProvider,
  Configurable.NoScroll,
  Configurable.NoMargin,
  Configurable.ClassCastChecker,
  SearchableConfigurable,
  RemoteConfigurableMarker {

  // Terminated in disposeUIResources
  private val mySwingComponentLifetimeDefinition =
    ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  /**
   * Every subscription, nested disposable and model-map entry below is bound to this lifetime, so
   * terminating the definition removes them all together.
   */
  private val mySwingComponentLifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Null until createComponent runs; while null, isModified returns false and apply and reset do
   * nothing, but requestContent and requestTopComponent throw IllegalStateException.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  internal var myLoadingPanelContent: JComponent? = null
  /**
   * Set and cleared by the loading panel's ancestor listener; disposeContentComponentIfPossible
   * keeps the content while this is true.
   */
  internal var isLoadingPanelVisible = false
  internal var myTopComponent: JComponent? = null
  /**
   * Created only for pages whose info marks them as top-component providers; getCenterComponent
   * throws if it is null.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy { if (isAvailable) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Makes sure the remote controller signals are advised once per model pair; cleared when the
   * lifetime ends or the top component is dropped, so a later controller model can be linked
   * again.
   */
  private var isRemoteTopComponentControllerLinked = false
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  /**
   * Per-project cache shared through the settings manager; views are added with a callback that is
   * invoked to release them.
   */
  internal val directTransferComponentsCache =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(this.project)

  /**
   * When the UI lifetime ends, both views are taken out of the shared cache and the controller
   * link is reset.
   */
  init {
    mySwingComponentLifetime.onTermination {
      val id = this.id
      LOG.trace(decryptString(-1409897291, 1409905482, 113587590176225L.toInt()) + id)
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String {
    // An override set through overrideId wins; without one the id of configurableInfo is used.
    return if (overriddenId != null) overriddenId!! else configurableInfo.id
  }

  override fun createComponent(): JComponent? {

    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The panel's disposable is nested in the UI lifetime, so disposeUIResources also disposes the
    // panel.
    val panel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    panel.name = decryptString(1991521617, 1991538783, 107389058810895L.toInt())
    myLoadingPanel = panel
    panel.startLoading()
    // Content is requested when the panel is first added to a visible hierarchy rather than at
    // creation; later showings call requestContent again, which returns early while a component
    // model is still set.
    panel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable) requestTopComponent()
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })

    // Top panel visibility is tracked on its own so the top component can be released
    // independently of the content.
    if (isAvailable) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // The model is keyed by the id from configurableInfo, not by an overridden id.
    val model = ConfigurableModel(configurableInfo.id)
    // Ask the settings editor to refresh whenever the modified state changes
    model.isModified.advise(mySwingComponentLifetime) {
      // The editor re-queries isModified after this request, which is how a remote change reaches
      // the local Apply state.
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = model

    // The entry is bound to the UI lifetime; the remote side finds the model through this map.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)

    return panel
  }

  internal fun requestContent() {
    // Requires createComponent to have run first.
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.contentComponent.value != null) return
    // The subscription is made before the component is set on the model, so a reply coming right
    // after the set is not missed; BeControl content becomes a view, Empty content gets the local
    // default page, and any other variant fails with an error.
    ConfigurableComponent().let { component ->
      component.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
        val view = when (contentModel) {
          is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> error(decryptString(414574509, -414574327, 87952754857700L.toInt()) + contentModel::class.java)
        }

        LOG.trace(decryptString(414574508, 414557449, 87952754857700L.toInt()) + this.id)
        // putAsFirst adds the view with disposeContentComponentIfPossible as its release callback.
        directTransferComponentsCache.putAsFirst(view, this::disposeContentComponentIfPossible)
        setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), view)
      }
      model.contentComponent.set(component)
    }
  }

  /**
   * Same flow as requestContent, but for the area above the page; it runs only when isAvailable is
   * true, and the controller model is linked as soon as both it and the local controller exist.
   */
  internal fun requestTopComponent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.topComponentModel.value != null) return

    TopComponentModel().let { topComponentModel ->
      topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
        val topComponent = it.getView(mySwingComponentLifetime)
        myTopComponent = topComponent

        LOG.trace(decryptString(-1343630199, 1343634278, 106960521913799L.toInt()) + this.id)
        directTransferComponentsCache.putAsFirst(topComponent, this::disposeTopComponentIfPossible)
        myTopComponentPanel.value
          ?.also {
            // The panel can only be null for pages that are not top-component providers, in which
            // case an error is raised.
            it.add(topComponent, decryptString(-1343630187, -1343622282, 106960521913799L.toInt()))
            it.revalidate()
          }
          ?: error(decryptString(-1343630198, 1343625473, 106960521913799L.toInt()))
      }

      // The local controller may arrive before or after this model; both paths call
      // tryToLinkRemoteTopComponentController, which acts once both are present.
      topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }

      model.topComponentModel.set(topComponentModel)
    }
  }

  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    // Stopping the spinner before adding the view keeps the loading overlay from covering the
    // received content.
    loadingPanel.stopLoading()

    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(-2010151296, -2010146772, 81572303714269L.toInt()))
    component.revalidate()
  }

  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null
    // Restarting the spinner means the next showing displays loading until requestContent delivers
    // a fresh view.
    loadingPanel.startLoading()
  }

  /**
   * Used when the remote side sends empty content. Without children, the result is a centered
   * message panel with a preferred size of 800 by 600. With children, it is a description header
   * above a vertical list of links to those children, wrapped in a scroll pane; that return leaves
   * createDefaultContent directly from inside apply.
   */
  private fun createDefaultContent(): JComponent {
    return BorderLayoutPanel().apply {
      // Insets are top 11, left 16, bottom 16, right 16.
      border = JBUI.Borders.empty(11, 16, 16, 16)
      val children = configurableInfo.children
      if (children.isNullOrEmpty()) {
        add(decryptString(-1003151189, -1003157688, 67099270910457L.toInt()),
            JLabel(IdeBundle.message(decryptString(-1003151195, 1003155973, 67099270910457L.toInt())), SwingConstants.CENTER))
        preferredSize = JBUI.size(800, 600)
      }
      else {
        // Falls back to the display name when the info has no description.
        val description = configurableInfo.description ?: configurableInfo.displayName
        val topLabel = JLabel(description)
        addToTop(topLabel)

        JPanel().also { linksPanel ->
          linksPanel.layout = BoxLayout(linksPanel, BoxLayout.Y_AXIS)
          linksPanel.add(Box.createVerticalStrut(10))

          add(decryptString(-1003151189, -1003157688, 67099270910457L.toInt()), linksPanel)

          children.forEach { child ->
            if (child !is ConfigurableChild) return@forEach
            val actionListener = ActionListener {
              val remoteConfigurable = ThinClientRemoteSettingsConfigurationGroupsHelper
                .getInstance(session).getConfigurableFromId(project, child.id)
              // A child id that cannot be resolved is logged, and the click does nothing.
              if (remoteConfigurable == null) {
                LOG.warn(decryptString(-877549408, -877527191, 52204449929699L.toInt()) + child.id +
                         decryptString(-877549407, -877545942, 52204449929699L.toInt()))
                return@ActionListener
              }
              // Navigation only happens when this panel sits inside a SettingsEditor; otherwise
              // the click is ignored.
              val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, this) ?: return@ActionListener
              settingsEditor.select(remoteConfigurable)
            }
            val link = ActionLink(child.displayName, actionListener)
            link.border = JBUI.Borders.empty(1, 17, 3, 1)
            linksPanel.add(link)
          }
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(this, true)
        scrollPane.horizontalScrollBarPolicy = 31
        return scrollPane
      }
    }
  }

  override fun isModified(): Boolean {
    val model = myConfigurableModel ?: return false
    // Firing asks the remote side to recheck, but the value is read at once, so this returns the
    // last known state; a later change triggers requestUpdate, and the editor then asks again.
    model.checkIsModified?.fire()
    // A missing signal or value counts as unmodified.
    return model.isModified?.value ?: return false
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire()
  }

  override fun reset() {
    // Only reset once the remote content has been received
    myConfigurableModel
      ?.takeIf { it.contentComponent.value?.content?.valueOrNull != null }
      ?.reset?.fire()
  }

  override fun disposeUIResources() {
    // Ends the single lifetime created with this instance, which triggers the cleanup in init.
    mySwingComponentLifetimeDefinition.terminate()
  }

  override fun getDisplayName() = configurableInfo.displayName

  override fun getParentId(): String? {
    // Same override rule as getId.
    return if (overriddenParentId != null) overriddenParentId!! else configurableInfo.parentId
  }

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return when (configurable) {
      // A null child leaves this configurable unchanged; any other child is combined with it
      // through the composite wrapper.
      null -> this
      else -> ThinClientCompositeConfigurableWrapper(this, configurable)
    }
  }

  override fun isAvailable() = configurableInfo.isTopComponentProvider

  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    // Whichever of the local controller and the remote controller model arrives second completes
    // the link.
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  private fun tryToLinkRemoteTopComponentController() {
    // Linking needs both controllers and happens at most once until
    // isRemoteTopComponentControllerLinked is cleared.
    val localTopComponentController = localTopComponentController ?: return
    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      // A null remote component clears the left slot.
      localTopComponentController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }

    remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) { message ->
      localTopComponentController.showProgress(message)
    }

    remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) { projectId ->
      localTopComponentController.showProject(projectId)
    }
  }

  /**
   * Release callback from the shared cache; it runs its teardown only if the content is neither
   * still cached nor currently shown.
   */
  internal fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return
    // Still cached or still shown: keep the content
    if (directTransferComponentsCache.contains(content)) return
    if (isLoadingPanelVisible) return

    LOG.trace(decryptString(1907487280, 1907466178, 33262134215527L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    // Clearing the model's component lets the next requestContent publish a new one instead of
    // returning early.
    myConfigurableModel?.contentComponent?.set(null)
  }

  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    // Still cached or still shown: keep the top component
    if (directTransferComponentsCache.contains(topComponent)) return
    if (isTopComponentPanelVisible) return

    LOG.trace(decryptString(-1401453312, 1401426246, 122216187933782L.toInt()) + id)
    myTopComponent?.let { component -> myTopComponentPanel.value?.remove(component) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    // Allows the next top component controller model to be linked again.
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight() = configurableInfo.weight

  /**
   * A page is project-level exactly when its info carries a project id.
   */
  override fun isProjectLevel() = configurableInfo.projectId != null

  override fun getProject(): Project? {
    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  private var markerText: String? = null

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  override fun getMarkerText() = markerText

  /**
   * Compares class names as strings, so a cast check succeeds only for the exact class name
   * reported by the remote side.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    private val STRING_PART_KEYS = intArrayOf(57, 81, 87, 104, 62, 88, 33)

    private val STRING_KEY_TABLE = intArrayOf(
      106, 188, 195, 153, 64, 138, 55, 141, 135, 99, 252, 32, 44, 87, 165, 128,
      232, 14, 104, 47, 154, 15, 51, 49, 53, 72, 184, 27, 167, 182, 12, 130,
      52, 163, 118, 196, 69, 244, 2, 251, 80, 100, 193, 139, 174, 75, 221, 19,
      22, 150, 40, 161, 185, 3, 237, 1, 33, 200, 238, 37, 226, 136, 66, 159,
      34, 0, 84, 59, 176, 41, 60, 101, 231, 229, 83, 203, 109, 120, 175, 173,
      230, 30, 179, 110, 218, 151, 214, 131, 133, 220, 191, 21, 224, 171, 4, 201,
      113, 126, 219, 239, 249, 234, 93, 245, 115, 61, 233, 92, 122, 247, 132, 77,
      162, 112, 67, 235, 20, 98, 236, 8, 217, 9, 204, 213, 248, 89, 210, 7,
      215, 85, 39, 180, 45, 242, 127, 253, 145, 147, 178, 54, 222, 73, 18, 96,
      156, 50, 65, 144, 103, 82, 117, 36, 58, 166, 143, 94, 5, 71, 160, 202,
      199, 114, 119, 11, 62, 190, 76, 169, 90, 68, 254, 102, 207, 111, 255, 17,
      97, 124, 86, 74, 95, 31, 70, 250, 10, 183, 42, 223, 146, 38, 24, 198,
      56, 240, 225, 107, 212, 194, 134, 186, 108, 78, 155, 149, 57, 81, 79, 125,
      246, 28, 177, 23, 208, 187, 148, 241, 205, 142, 227, 140, 91, 206, 48, 25,
      216, 170, 137, 35, 211, 197, 13, 168, 158, 209, 6, 192, 189, 43, 123, 63,
      129, 152, 121, 29, 26, 46, 164, 88, 157, 16, 181, 172, 228, 105, 243, 116
    )

    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Lazily filled cache of decoded entries, one per slot of the 27-entry table.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    internal val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Builds the encrypted string table from two packed parts
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      val count = unpackPart("", 15, 27, strings, 0)
      unpackPart("", 8, 43, strings, count)
      return strings
    }

    // Each entry is preceded by its length, except the first one whose length is given
    private fun unpackPart(data: String, firstLength: Int, partKey: Int, target: Array<String?>, start: Int): Int {
      // Decodes a run of entries into target starting at start and returns the next free index, so
      // a second part continues after the first.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with partKey combined with STRING_PART_KEYS, cycling through
          // its 7 entries by position.
          chars[i] = (chars[i].code xor (partKey xor STRING_PART_KEYS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        // After each entry, the next character gives the length of the following entry.
        length = data[position].code
        position++
      }
    }

    // Decodes an entry of the encrypted string table on first use and caches it
    private fun decryptString(slotKey: Int, valueKey: Int, seed: Int): String {
      // The slot index is derived from slotKey and seed, masked to 16 bits.
      val slot = (slotKey xor seed xor 0x315b) and 0xffff
      // Decoding happens once per slot; later calls return the cached string.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val key = valueKey xor seed
      // Even and odd positions use separate keys taken from the low and second bytes of valueKey
      // XOR seed, each lowered by a table shift chosen by the first character and wrapped into 0
      // to 255; for example, byte 5 with shift 9 gives -4 and then 252.
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character; for example, 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
