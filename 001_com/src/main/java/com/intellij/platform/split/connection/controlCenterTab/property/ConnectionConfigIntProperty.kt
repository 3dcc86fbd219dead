package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime

/** A number setting shown with a [suffix] naming its unit. */
class ConnectionConfigIntProperty(name: String, defaultValue: String, val suffix: String) :
  ConnectionConfigProperty<String>(name, defaultValue) {
  override fun subscribeOnChange(lifetime: Lifetime, handler: (String) -> Unit) {
    // Handlers get the raw text; parsing it is up to them.
    value.change.advise(lifetime, handler)
  }
}
