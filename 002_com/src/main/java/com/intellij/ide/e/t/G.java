package com.intellij.ide.e.t;

/**
 * A query made on the payload of a signed license record.
 */
public final class G {
}
