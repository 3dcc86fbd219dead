// Stand-in for the IDE platform's CopyProvider.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface CopyProvider {
  fun performCopy(dataContext: DataContext)

  fun isCopyEnabled(dataContext: DataContext): Boolean
}
