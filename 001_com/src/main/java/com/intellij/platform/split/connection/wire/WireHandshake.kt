package com.intellij.platform.split.connection.wire

/** What a client tells about itself when it opens a wire. */
class WireHandshake(val clientInfo: WireClientInfo?)
