/*
 * Provides one top-level logger whose category is taken from TransportCreatorManager.
 */
package com.intellij.platform.split.connection.flow.logging

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

val log: Logger = logger<TransportCreatorManager>()
