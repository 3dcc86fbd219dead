// Stand-in for the licensing library's base of a signed license record.
package com.intellij.t.n;

public abstract class t {
}
