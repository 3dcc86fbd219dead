package com.intellij.ide.e.v.e;

/**
 * Guard holder of the composite session model: no flags on the normal path.
 */
final class h {
    private h() {
    }

    /**
     * Always null: there are no flags on the normal path.
     */
    static int[] t() {
        return null;
    }
}
