// Stand-in for the rd IDE model's documentation of an element: its HTML and where it is.
package com.jetbrains.rd.ide.model

class QuickDocElementInfo(
  val descriptionHtml: String?,
  val locationText: String? = null,
  val locationIcon: IconModel? = null,
)
