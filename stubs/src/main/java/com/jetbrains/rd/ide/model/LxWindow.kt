// Stand-in for the rd IDE model of a LUX panel that is a whole window.
package com.jetbrains.rd.ide.model

open class LxWindow(location: String) : LxPanel(location)
