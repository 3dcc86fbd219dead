// Stand-in for the rd framework's com.jetbrains.rd.framework.IRdDynamic.
package com.jetbrains.rd.framework

/** Something that belongs to a protocol once bound. */
interface IRdDynamic {
  val protocol: IProtocol?
}
