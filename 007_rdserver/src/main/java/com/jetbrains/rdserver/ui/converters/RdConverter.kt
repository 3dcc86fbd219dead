package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.lang.reflect.ParameterizedType

/**
 * Converts Swing components of type [T] to controls of the remote UI model, kept in step for [Lifetime].
 */
interface RdConverter<T : Component> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl

  companion object {
    val EP_NAME: ExtensionPointName<RdConverter<*>> = ExtensionPointName.create("com.jetbrains.rdserver.rdConverter")

    /** The component class a converter takes, read off its `RdConverter<T>` supertype. */
    internal fun componentClass(converter: RdConverter<*>): Class<*>? {
      var type: Class<*>? = converter.javaClass
      while (type != null) {
        // Only the interfaces a class declares itself are checked, so RdConverter reached through
        // another interface is not found.
        val argument = type.genericInterfaces.filterIsInstance<ParameterizedType>()
          .firstOrNull { it.rawType == RdConverter::class.java }?.actualTypeArguments?.single()
        when (argument) {
          is Class<*> -> return argument
          is ParameterizedType -> return argument.rawType as Class<*>
        }
        // A type-variable argument matches neither branch, and the search goes on in the
        // superclass.
        type = type.superclass
      }
      return null
    }
  }
}
