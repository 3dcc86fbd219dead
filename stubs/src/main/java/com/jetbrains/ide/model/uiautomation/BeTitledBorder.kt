// Stand-in for the rd UI-automation model's BeTitledBorder: a border with a title.
package com.jetbrains.ide.model.uiautomation

class BeTitledBorder(val title: String?, val indent: Int, val margin: BeMargin) : BeBorder()
