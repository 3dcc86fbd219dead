// Stand-in for the IDE platform's Navigatable: something the IDE can navigate to.
package com.intellij.pom

interface Navigatable {
  fun navigate(requestFocus: Boolean) {}
}
