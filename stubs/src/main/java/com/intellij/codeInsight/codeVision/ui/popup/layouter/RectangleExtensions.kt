// Stand-in for the IDE platform's code-vision layout helpers: the centre of a rectangle.
package com.intellij.codeInsight.codeVision.ui.popup.layouter

import java.awt.Point
import java.awt.Rectangle

fun getCenter(rectangle: Rectangle): Point = Point(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2)
