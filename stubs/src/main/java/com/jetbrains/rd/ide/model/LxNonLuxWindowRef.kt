// Stand-in for the rd IDE model's LxNonLuxWindowRef: a client window that is not a remote one.
package com.jetbrains.rd.ide.model

class LxNonLuxWindowRef : LxWindowRef()
