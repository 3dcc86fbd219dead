// Stand-in for the rd UI-automation model's BeControlSize: a control's size.
package com.jetbrains.ide.model.uiautomation

abstract class BeControlSize
