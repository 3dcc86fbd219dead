// Stand-in for the IDE platform's Kotlin service accessors.
@file:JvmName("ServicesKt")
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java)
