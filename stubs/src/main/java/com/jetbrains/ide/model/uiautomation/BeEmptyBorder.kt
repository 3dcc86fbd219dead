// Stand-in for the rd UI-automation model's BeEmptyBorder: a border that draws nothing.
package com.jetbrains.ide.model.uiautomation

class BeEmptyBorder : BeBorder()
