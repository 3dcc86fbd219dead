// Stand-in for the licensing model's Token: a license token a handler holds.
package com.intellij.common.model;

public interface Token {
}
