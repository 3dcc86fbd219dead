// Stand-in for the rd IDE model's LxIdeFrameRef: the IDE frame.
package com.jetbrains.rd.ide.model

class LxIdeFrameRef : LxWindowRef()
