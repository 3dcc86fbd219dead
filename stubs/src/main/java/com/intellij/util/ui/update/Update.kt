// Stand-in for the IDE platform's Update: a task of a MergingUpdateQueue, merged with equal or eaten ones.
package com.intellij.util.ui.update

abstract class Update(val identity: Any) : Runnable {
  open fun canEat(update: Update): Boolean = false
}
