package com.intellij.ide.session;

/**
 * The JSON handler that collects the string value under one key.
 */
final class StringHolder extends JsonHandler {
    private final String key;
    private final ValueSource processing;

    StringHolder(String key, long mask, ValueSource processing) {
        this.key = key;
        this.processing = processing;
    }
}
