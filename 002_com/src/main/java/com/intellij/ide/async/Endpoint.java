package com.intellij.ide.async;

/** A consenter's endpoint. */
public class Endpoint {
}
