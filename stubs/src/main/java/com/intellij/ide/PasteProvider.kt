// Stand-in for the IDE platform's PasteProvider.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface PasteProvider {
  fun performPaste(dataContext: DataContext)

  fun isPasteEnabled(dataContext: DataContext): Boolean
}
