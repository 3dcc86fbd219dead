// Stand-in for the IDE platform's DumbService: whether the project's indexes are being built, and what may run meanwhile.
package com.intellij.openapi.project

class DumbService private constructor(private val project: Project) {
  @Volatile
  var isDumb: Boolean = false

  /** Whether [action] may run now: always outside dumb mode, only dumb-aware actions in it. */
  fun isUsableInCurrentContext(action: Any): Boolean = !isDumb || action is DumbAware

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DumbService = synchronized(project) {
      project.getUserData(KEY) ?: DumbService(project).also { project.putUserData(KEY, it) }
    }

    private val KEY = com.intellij.openapi.util.Key.create<DumbService>("DumbService")
  }
}
