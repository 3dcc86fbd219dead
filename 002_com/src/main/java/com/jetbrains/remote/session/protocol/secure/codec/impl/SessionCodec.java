package com.jetbrains.remote.session.protocol.secure.codec.impl;

/**
 * The codec a secure session encodes its payloads with.
 */
public class SessionCodec {
}
