package com.intellij.platform.split.connection.t.t

/** How wire statistics are gathered: not at all, in total, or per protocol entity. */
enum class m { Off, Total, PerEntity }
