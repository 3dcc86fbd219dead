package com.intellij.ide.codewithme.session;

/** The access settings a page panel edits. */
public class AccessSettings {
}
