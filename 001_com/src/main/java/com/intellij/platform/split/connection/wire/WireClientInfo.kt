package com.intellij.platform.split.connection.wire

/** A client as its wire's handshake describes it; a trusted client is taken without asking the host's users. */
class WireClientInfo(val isTrusted: Boolean)
