// Stand-in for the account core's Descriptor: where a licensing source is described.
package com.intellij.jbaccount.core;

public interface Descriptor {
}
