// Stand-in for the IDE platform's UnloadedModuleDescription: a module of the project that is not loaded.
package com.intellij.openapi.module

import com.intellij.openapi.vfs.VirtualFile

class UnloadedModuleDescription(val name: String, val contentRoots: List<VirtualFile>)
