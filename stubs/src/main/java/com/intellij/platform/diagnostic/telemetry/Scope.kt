// Stand-in for the IDE platform's telemetry Scope: the name of a tracer.
package com.intellij.platform.diagnostic.telemetry

class Scope @JvmOverloads constructor(val name: String, val parent: Scope? = null) {
  override fun toString(): String = if (parent == null) name else "$parent.$name"
}
