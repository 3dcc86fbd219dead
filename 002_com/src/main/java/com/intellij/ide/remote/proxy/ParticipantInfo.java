package com.intellij.ide.remote.proxy;

/** What the remote side tells about a participant. */
public class ParticipantInfo {
}
