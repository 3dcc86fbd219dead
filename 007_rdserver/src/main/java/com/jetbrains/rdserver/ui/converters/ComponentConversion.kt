/*
 * Turns a Swing component into a remote UI control, using the registered converter for the nearest
 * class in the component's superclass chain.
 */
package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component

/**
 * Converts this component with the registered converter for its nearest class; a component no converter takes
 * becomes an empty control.
 */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  @Suppress("UNCHECKED_CAST")
  val converter = findConverter(javaClass) as RdConverter<Component>?
  if (converter == null) {
    logger<RdConverter<*>>().debug("No converter for ${javaClass.name}")
    return BeControl()
  }
  return converter.convert(this, trackOptions, lifetime)
}

/**
 * Walks from the given class up through its superclasses and returns the first converter whose
 * component class matches exactly; interfaces are never considered. For example, a subclass of
 * JList with no converter of its own gets a converter registered for JList, if there is one.
 */
private fun findConverter(componentClass: Class<*>): RdConverter<*>? {
  val converters = RdConverter.EP_NAME.extensionList.mapNotNull { converter -> RdConverter.componentClass(converter)?.let { it to converter } }
  var type: Class<*>? = componentClass
  while (type != null) {
    converters.firstOrNull { it.first == type }?.let { return it.second }
    type = type.superclass
  }
  return null
}
