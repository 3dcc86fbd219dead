package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Sends changes of a component's properties to its converted control. */
object ComponentPropertiesTrackerUtil {
  /** Keeps enabled, visible, focusable and tooltip of [control] as the component's. */
  fun trackComponentDefaultProperties(component: JComponent, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    control.enabled.set(component.isEnabled)
    control.visible.set(visibility(component))
    control.focusable.set(component.isFocusable)
    control.tooltip.set(component.toolTipText)
    // Without componentChangeTrack the control gets the values once and never follows later
    // changes.
    if (!trackOptions.componentChangeTrack) return
    // Any property change re-reads all four values, not just the one that changed.
    val listener = PropertyChangeListener {
      control.enabled.set(component.isEnabled)
      control.visible.set(visibility(component))
      control.focusable.set(component.isFocusable)
      control.tooltip.set(component.toolTipText)
    }
    // The listener is added only if [lifetime] is still alive and is removed when it ends.
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(listener) }, { component.removePropertyChangeListener(listener) })
  }

  /** Calls [onChange] with the value of the client property [name] now and, if tracked, on every change. */
  fun trackComponentNamedProperty(component: JComponent, name: String, trackOptions: TrackOptions, lifetime: Lifetime,
                                  onChange: (Any?) -> Unit) {
    // Called once at once, even when changes are not tracked.
    onChange(component.getClientProperty(name))
    if (!trackOptions.componentChangeTrack) return
    // Takes the event's new value instead of reading the property again.
    val listener = PropertyChangeListener { onChange(it.newValue) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(name, listener) }, { component.removePropertyChangeListener(name, listener) })
  }

  private fun visibility(component: JComponent): ControlVisibility =
    if (component.isVisible) ControlVisibility.Visible else ControlVisibility.Hidden
}
