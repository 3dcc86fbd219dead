package com.jetbrains.codewithme.session.handshake;

/**
 * A party of the secure-session handshake.
 */
public interface ConsentFieldKeyListener {
}
