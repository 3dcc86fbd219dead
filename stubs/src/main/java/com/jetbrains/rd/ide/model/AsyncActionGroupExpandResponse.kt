// Stand-in for the rd IDE model's AsyncActionGroupExpandResponse: presentations, children and inline actions of an expanded group.
package com.jetbrains.rd.ide.model

data class AsyncActionGroupExpandResponse(
  val presentations: List<ActionIdAndPresentationModel>,
  val children: List<GroupIdAndChildrenModel>,
  val inlineActions: List<GroupIdAndChildrenModel>,
)
