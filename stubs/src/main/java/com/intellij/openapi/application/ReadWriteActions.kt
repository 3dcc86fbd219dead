// Stand-in for the IDE platform's read/write actions. The stand-in IDE has no model lock: the action runs at once.
@file:JvmName("ReadWriteActionsKt")
package com.intellij.openapi.application

/** Runs [action] on the EDT under the write-intent lock. */
fun <T> writeIntentReadAction(action: () -> T): T = action()
