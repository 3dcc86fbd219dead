// Stand-in for the IDE platform's managed-cache CacheId: a cache's name within a project.
package com.intellij.platform.managed.cache

import com.intellij.platform.project.ProjectId

data class CacheId(val name: String, val projectId: ProjectId)
