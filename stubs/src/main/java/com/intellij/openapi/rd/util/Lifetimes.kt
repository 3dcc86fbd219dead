// Stand-in for the IDE platform's bridge from containers to rd lifetimes: a container's lifetime ends
// when the container is disposed.
@file:JvmName("LifetimesKt")
package com.intellij.openapi.rd.util

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

private val LIFETIME = Key.create<LifetimeDefinition>("container lifetime")

val ComponentManager.lifetime: Lifetime
  get() = synchronized(this) {
    (this as UserDataHolder).getUserData(LIFETIME) ?: defineNestedLifetime().also { putUserData(LIFETIME, it) }
  }
