package com.intellij.platform.split.connection.flow.logging

// The texts of the transport creators' log lines are not in the source; they stay empty.
internal const val startText = ""
internal const val connectText = ""
internal const val connectResultText = ""
internal const val notReadyPrefix = ""
internal const val notReadySuffix = ""
internal const val readyPrefix = ""
internal const val readySuffix = ""
internal const val completePrefix = ""
internal const val completeSeparator = ""
internal const val rejectedPrefix = ""
internal const val rejectedSuffix = ""
internal const val acceptedText = ""
internal const val noConnectionText = ""
internal const val failurePrefix = ""
internal const val failureSeparator = ""
internal const val finishText = ""
