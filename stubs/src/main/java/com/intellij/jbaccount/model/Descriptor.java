// Stand-in for the account model's Descriptor of an endpoint's licence.
package com.intellij.jbaccount.model;

public interface Descriptor {
}
