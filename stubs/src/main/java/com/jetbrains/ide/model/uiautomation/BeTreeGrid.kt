// Stand-in for the rd UI-automation model's BeTreeGrid: a tree of rows under an invisible root.
package com.jetbrains.ide.model.uiautomation

class BeTreeGrid(val fakeRoot: BeTreeGridLine) : BeControl() {
  override val children: List<BeControl> get() = listOf(fakeRoot)
  val configuration: BeTreeGridConfiguration = BeTreeGridConfiguration()
}
