// Stand-in for the IDE platform's DeleteProvider.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface DeleteProvider {
  fun canDeleteElement(dataContext: DataContext): Boolean

  fun deleteElement(dataContext: DataContext)
}
