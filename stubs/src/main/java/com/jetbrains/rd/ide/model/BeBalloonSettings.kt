// Stand-in for the rd IDE model's BeBalloonSettings: how a balloon looks and hides.
package com.jetbrains.rd.ide.model

data class BeBalloonSettings(val title: String?, val hideOnClickOutside: Boolean, val hideOnKeyOutside: Boolean, val fadeoutTime: Long)
