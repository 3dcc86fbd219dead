package com.intellij.ide.remote.proxy;

/** The model of the consent submit panel's actions. */
public interface ActionModel {
}
