/*
 * Turns a protocol screen model into a fresh AWT graphics configuration on every call.
 */
package com.jetbrains.rdserver.lux.util

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration

fun LxGraphicsConfiguration.fromModel(): LuxGraphicsConfiguration = LuxGraphicsConfiguration(this)
