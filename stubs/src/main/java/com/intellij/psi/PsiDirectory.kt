// Stand-in for the IDE platform's PsiDirectory.
package com.intellij.psi

interface PsiDirectory : PsiFileSystemItem
