package com.jetbrains.thinclient.sshAgentProxy

/** What answers the backend's SSH agent requests. */
enum class ForwardingType { LocalAgent, SpecifiedKey }
