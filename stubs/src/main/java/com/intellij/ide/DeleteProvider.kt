// Stand-in for the IDE platform's DeleteProvider.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface DeleteProvider {
  fun deleteElement(dataContext: DataContext)

  fun canDeleteElement(dataContext: DataContext): Boolean
}
