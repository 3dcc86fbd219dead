package com.intellij.ide.session;

/**
 * JSON that does not have the expected form.
 */
public class JsonFormatException extends RuntimeException {
    public JsonFormatException(String description) {
        super(description);
    }
}
