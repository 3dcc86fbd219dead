// Stand-in for the rd IDE model of a LUX panel that is a whole window.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.RdId

open class LxWindow(rdid: RdId, location: String, layoutSource: LuxLayoutSource = LuxLayoutSource.Backend) :
  LxPanel(rdid, location, layoutSource)
