// Stand-in for the IDE platform's Weighted: the order of a settings page among its siblings.
package com.intellij.openapi.options.ex

interface Weighted {
  fun getWeight(): Int
}
