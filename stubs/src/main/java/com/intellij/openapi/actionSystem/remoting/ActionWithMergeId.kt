// Stand-in for the IDE platform's ActionWithMergeId: an action known to the client under a shared id.
package com.intellij.openapi.actionSystem.remoting

interface ActionWithMergeId {
  val mergeId: String
}
