// Stand-in for the rd UI-automation model's BeBorder: the border around a control.
package com.jetbrains.ide.model.uiautomation

abstract class BeBorder
