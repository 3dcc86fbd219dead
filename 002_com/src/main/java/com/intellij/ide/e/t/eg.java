package com.intellij.ide.e.t;

import com.intellij.ide.e.d;

/**
 * The owner of the dynamic-plugin listener {@link F}, which hands it debounced batches of plugin ids.
 * Its static side is the guard holder of this package: no flags on the normal path.
 */
public class eg {
    /**
     * Always null: there are no flags on the normal path.
     */
    static d[] t_21() {
        return null;
    }
}
