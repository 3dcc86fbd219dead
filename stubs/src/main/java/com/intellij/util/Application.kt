// Stand-in for the IDE platform's `application` accessor.
@file:JvmName("ApplicationKt")
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

val application: Application
  get() = ApplicationManager.getApplication()
