package com.intellij.ide.remote.proxy;

import com.intellij.ide.client.tu;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * An element of a composite session model: it reports its state, holds values under keys and
 * derives views from them.
 */
public interface tO {
    tu t(long key);

    void t(long key, h flags, Object obj);

    Object t(h flags, long key);

    /**
     * The overloads of t differ only in parameter order and types. Keep the argument types exact,
     * or another overload is picked.
     */
    com.intellij.ide.e.v.e.g t(long key, byte keyByte, h flags, h flags2, Function func);

    com.intellij.ide.e.v.e.g t(long key, h flags, h flags2, h flags3, BiFunction biFunc);

    com.intellij.ide.e.v.e.g t(long key, h flags, Consumer consumer, byte keyByte);

    com.intellij.ide.e.v.e.g t(h flags, long key, h flags2, Consumer consumer);
}
