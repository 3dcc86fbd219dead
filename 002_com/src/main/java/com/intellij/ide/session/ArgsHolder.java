package com.intellij.ide.session;

/**
 * The JSON handler that collects a parsed value together with extra value sources.
 */
final class ArgsHolder extends JsonHandler {
    private final ValueSource[] extra;
    private final ValueSource processing;

    ArgsHolder(ValueSource[] extra, long key, ValueSource processing) {
        this.extra = extra;
        this.processing = processing;
    }
}
