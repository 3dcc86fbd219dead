// Stand-in for the account model's Descriptor: a licensed item described to the user.
package com.intellij.account.model;

public interface Descriptor {
}
