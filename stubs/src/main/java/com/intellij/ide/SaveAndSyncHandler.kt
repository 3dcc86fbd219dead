// Stand-in for the IDE platform's SaveAndSyncHandler: only its save task, as save listeners receive it.
package com.intellij.ide

abstract class SaveAndSyncHandler {
  class SaveTask(val forceSavingAllSettings: Boolean = false)
}
