package com.jetbrains.remote.session.protocol.secure.message;

/**
 * The source part of a chunk packet.
 */
public class ChunkSource {
}
