// Stand-in for the rd UI-automation model's styled-text wrapper: draws its content's text in another font.
package com.jetbrains.ide.model.uiautomation

class BeTextStyleWrapper(content: BeControl, val style: BeFontStyle) : BeWrapper(content)
