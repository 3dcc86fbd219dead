package com.intellij.ide.session;

/**
 * Ends a JSON walk early once the handler has what it needs.
 */
final class JsonStopException extends RuntimeException {
    JsonStopException() {
        super(null, null, false, false);
    }
}
