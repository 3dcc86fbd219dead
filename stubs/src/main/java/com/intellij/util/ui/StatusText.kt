// Stand-in for the IDE platform's StatusText: the text an empty component shows.
package com.intellij.util.ui

open class StatusText {
  var text: String = ""
    private set

  fun setText(text: String): StatusText {
    this.text = text
    return this
  }
}
