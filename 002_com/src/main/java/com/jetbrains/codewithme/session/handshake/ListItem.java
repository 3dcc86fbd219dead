package com.jetbrains.codewithme.session.handshake;

/**
 * The peer's public key in a handshake.
 */
public class ListItem {
}
