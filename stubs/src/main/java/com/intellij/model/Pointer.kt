// Stand-in for the IDE platform's Pointer: a handle that gives its object back, or null when it is gone.
package com.intellij.model

interface Pointer<T : Any> {
  fun dereference(): T?
}
