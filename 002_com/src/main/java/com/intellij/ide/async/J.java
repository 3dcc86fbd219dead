package com.intellij.ide.async;

/**
 * A participant handed to a composite session model.
 */
public interface J extends Participant {
}
