package com.intellij.ide.session;

/**
 * Receives the callbacks of a JSON walk.
 */
abstract class JsonHandler {
}
