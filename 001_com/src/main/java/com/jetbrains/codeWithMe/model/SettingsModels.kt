package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A child entry of a backend settings page. */
abstract class ConfigurableChildBase(val id: String)

/** A child page, shown as a link on its parent's default page. */
class ConfigurableChild(id: String, val displayName: String) : ConfigurableChildBase(id)

/** A backend settings page as the frontend lists it. */
class ConfigurableInfo(
  val id: String,
  val displayName: String,
  val parentId: String? = null,
  val description: String? = null,
  val children: List<ConfigurableChildBase>? = null,
  val isTopComponentProvider: Boolean = false,
  val weight: Int = 0,
  val projectId: RdProjectId? = null,
  val className: String = "",
)

/** What a backend page's content is. */
abstract class ConfigurableComponentContent

/** The page is a backend control. */
class BeControlConfigurableComponentContent(val beControl: BeControl) : ConfigurableComponentContent()

/** The page has no content of its own. */
class EmptyConfigurableComponentContent : ConfigurableComponentContent()

/**
 * content has no value until the backend sets one; an empty page is set as
 * EmptyConfigurableComponentContent.
 */
class ConfigurableComponent {
  val content: OptProperty<ConfigurableComponentContent> = OptProperty()
}

/** The area above a page: the backend's controls and what they ask of the frontend. */
class TopComponentControllerModel {
  /**
   * Null while there is no top-left control.
   */
  val topLeftComponent: Property<BeControl?> = Property(null)
  val showProgress: Signal<Boolean> = Signal()
  val showProject: Signal<Boolean> = Signal()
}

class TopComponentModel {
  /**
   * Both properties have no value until the backend sets them.
   */
  val topComponent: OptProperty<BeControl> = OptProperty()
  val topComponentControllerModel: OptProperty<TopComponentControllerModel> = OptProperty()
}

/** One open backend page: the frontend asks for content and sends apply/reset; the backend reports changes. */
class ConfigurableModel(val id: String) {
  /**
   * Starts false; the backend reports changes of the modified state here.
   */
  val isModified: Property<Boolean> = Property(false)
  val checkIsModified: Signal<Unit> = Signal()
  val apply: Signal<Unit> = Signal()
  val reset: Signal<Unit> = Signal()
  /**
   * Both properties stay null until the backend supplies the content and the top component.
   */
  val contentComponent: Property<ConfigurableComponent?> = Property(null)
  val topComponentModel: Property<TopComponentModel?> = Property(null)
}

/** The backend's settings while the settings dialog is open: its pages, and the models of the opened ones. */
class RemoteSettingsSession {
  /**
   * Starts as an empty list until the backend sends its pages.
   */
  val configurables: Property<List<ConfigurableInfo>> = Property(emptyList())
  /**
   * Keyed by page id; holds models only for the pages that are open.
   */
  val configurablesModels: ViewableMap<String, ConfigurableModel> = ViewableMap()
}

/**
 * One session per protocol, created on first access.
 */
val IProtocol.remoteSettingsSession: RemoteSettingsSession
  get() = getOrCreateExtension { RemoteSettingsSession() }
