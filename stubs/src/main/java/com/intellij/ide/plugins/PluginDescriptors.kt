// Stand-in for the IDE platform's plugin descriptor loading: reads META-INF/plugin.xml and the
// descriptors it includes, and keeps the services, extensions, listeners and actions they register.
package com.intellij.ide.plugins

import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

/** [client] is set for a per-client service: one instance in each client session (`client="all"`, `"remote"`, ...). */
class ServiceBean(val serviceInterface: String?, val serviceImplementation: String, val projectLevel: Boolean, val client: String? = null)

class ExtensionBean(val qualifiedName: String, val attributes: Map<String, String>) {
  /** The class that implements the extension, as the usual attributes name it. */
  val implementationClass: String?
    get() = attributes["implementation"] ?: attributes["implementationClass"] ?: attributes["instance"]
            ?: attributes["serviceImplementation"] ?: attributes["provider"]
}

class ListenerBean(val className: String, val topic: String, val projectLevel: Boolean)

class ActionBean(val id: String, val className: String)

class PluginDescriptors private constructor() {
  val services = mutableListOf<ServiceBean>()
  val extensions = mutableListOf<ExtensionBean>()
  val listeners = mutableListOf<ListenerBean>()
  val actions = mutableListOf<ActionBean>()

  fun extensions(qualifiedName: String): List<ExtensionBean> = extensions.filter { it.qualifiedName == qualifiedName }

  private fun load(classLoader: ClassLoader, path: String, seen: MutableSet<String>) {
    if (!seen.add(path)) return
    val stream = classLoader.getResourceAsStream(path) ?: error("Plugin descriptor not found: $path")
    val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
    val root = stream.use { factory.newDocumentBuilder().parse(it).documentElement }
    for (child in root.childElements()) {
      // Only include, extensions, listener and actions elements are read here, and all others are
      // skipped, so a depends element's config-file is not loaded, unlike the IDE platform, which
      // reads that file as another descriptor of the plugin.
      when (child.localName) {
        "include" -> load(classLoader, child.getAttribute("href").removePrefix("/"), seen)
        "extensions" -> {
          val ns = child.getAttribute("defaultExtensionNs").ifEmpty { "com.intellij" }
          for (ext in child.childElements()) {
            val attrs = ext.attributeMap()
            when (ext.localName) {
              "applicationService", "projectService" -> services.add(ServiceBean(
                attrs["serviceInterface"], attrs["serviceImplementation"] ?: error("serviceImplementation missing in $path"),
                ext.localName == "projectService", attrs["client"]))
              else -> extensions.add(ExtensionBean("$ns.${ext.localName}", attrs))
            }
          }
        }
        "applicationListeners", "projectListeners" -> for (l in child.childElements()) {
          listeners.add(ListenerBean(l.getAttribute("class"), l.getAttribute("topic"), child.localName == "projectListeners"))
        }
        "actions" -> child.descendants().filter { it.localName == "action" }.forEach {
          actions.add(ActionBean(it.getAttribute("id"), it.getAttribute("class")))
        }
      }
    }
  }

  companion object {
    const val ROOT_DESCRIPTOR: String = "META-INF/plugin.xml"

    @JvmStatic
    fun load(classLoader: ClassLoader): PluginDescriptors =
      PluginDescriptors().also { it.load(classLoader, ROOT_DESCRIPTOR, HashSet()) }

    private fun Element.childElements(): List<Element> =
      (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>()

    private fun Element.descendants(): List<Element> = childElements().flatMap { listOf(it) + it.descendants() }

    private fun Element.attributeMap(): Map<String, String> =
      (0 until attributes.length).associate { attributes.item(it).nodeName to attributes.item(it).nodeValue }
  }
}
