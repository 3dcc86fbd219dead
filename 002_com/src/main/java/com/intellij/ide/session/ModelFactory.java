package com.intellij.ide.session;

/**
 * Creates the licensing model objects of the registry.
 */
final class ModelFactory {
}
