// Stand-in for the rd platform's PortPresentation: how a forwarded port is shown to users.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import javax.swing.Icon

class PortPresentation(
  var name: String? = null,
  var description: String? = null,
  var icon: Icon? = null,
  var tooltip: String? = null,
)
