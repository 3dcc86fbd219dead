// Stand-in for the rd IDE model's Solution: a project as the protocol shows it to a client.
package com.jetbrains.rd.ide.model

class Solution(val name: String) {
  val initSolutionContentModel: InitSolutionContentModel = InitSolutionContentModel()
}
