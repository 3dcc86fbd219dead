// Stand-in for the IDE platform's CaretModel: the caret of an editor.
package com.intellij.openapi.editor

interface CaretModel {
  val offset: Int
}
