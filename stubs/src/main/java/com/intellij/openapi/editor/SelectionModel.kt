// Stand-in for the IDE platform's SelectionModel: the selection of an editor.
package com.intellij.openapi.editor

interface SelectionModel {
  fun setSelection(startOffset: Int, endOffset: Int)
}
