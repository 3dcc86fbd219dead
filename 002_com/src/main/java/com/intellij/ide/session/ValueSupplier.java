package com.intellij.ide.session;

import java.util.function.Supplier;

/**
 * Supplies the value a licensing entry starts from.
 */
final class ValueSupplier implements Supplier<Object> {
    private final Supplier<?> supplier;

    ValueSupplier(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object get() {
        return supplier.get();
    }
}
