// Stand-in for the rd IDE layer's project lifetime: it ends when the project is disposed.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.intellij.openapi.rd.util.lifetime as containerLifetime

val Project.lifetime: Lifetime
  get() = containerLifetime
