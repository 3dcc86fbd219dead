package com.jetbrains.remote.session.protocol.secure.message;

/**
 * The optional target part of a chunk packet.
 */
public class ActionPanel {
}
