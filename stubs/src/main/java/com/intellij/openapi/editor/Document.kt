// Stand-in for the IDE platform's Document: the text an editor shows.
package com.intellij.openapi.editor

import com.intellij.openapi.util.UserDataHolder

interface Document : UserDataHolder {
  val text: String
}
