// Stand-in for the IDE platform's DataSnapshot: the data already collected for an action's context.
package com.intellij.openapi.actionSystem

interface DataSnapshot {
  operator fun <T> get(key: DataKey<T>): T?
}
