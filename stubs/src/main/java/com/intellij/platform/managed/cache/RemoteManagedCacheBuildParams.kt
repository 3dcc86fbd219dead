// Stand-in for the IDE platform's RemoteManagedCacheBuildParams: how a backend cache is built.
package com.intellij.platform.managed.cache

data class RemoteManagedCacheBuildParams(val serDeVersion: Int)
