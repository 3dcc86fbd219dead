package com.intellij.ide.codewithme.client.proxy;

/** The access settings of an invitation. */
public class AccessSettings {
}
