@file:JvmName("FrontendAppSessionKt")
package com.jetbrains.thinclient

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.rdclient.client.getFrontendSessionOrNull

/** The frontend's session with the host application, or null while not connected. */
fun getFrontendAppSessionOrNull(): ClientAppSession? = getFrontendSessionOrNull(application)
