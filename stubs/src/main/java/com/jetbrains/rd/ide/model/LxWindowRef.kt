// Stand-in for the rd IDE model's LxWindowRef: a window an event refers to (the window gaining or losing focus).
package com.jetbrains.rd.ide.model

abstract class LxWindowRef
