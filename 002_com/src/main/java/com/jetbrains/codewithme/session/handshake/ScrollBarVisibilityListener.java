package com.jetbrains.codewithme.session.handshake;

/**
 * The channel a handshake runs over.
 */
public class ScrollBarVisibilityListener {
}
