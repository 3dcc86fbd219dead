// Stand-in for the IDE platform's UI DSL MutableProperty: a value a component is bound to.
package com.intellij.ui.dsl.builder

interface MutableProperty<T> {
  fun get(): T

  fun set(value: T)
}
