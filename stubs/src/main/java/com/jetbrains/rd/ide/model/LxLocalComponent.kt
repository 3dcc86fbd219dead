// Stand-in for the rd IDE model's LxLocalComponent: a part of a remote window that the client shows by itself.
package com.jetbrains.rd.ide.model

abstract class LxLocalComponent
