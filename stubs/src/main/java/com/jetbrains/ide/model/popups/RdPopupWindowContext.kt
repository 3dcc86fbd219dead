// Stand-in for the rd popup model's RdPopupWindowContext: where a menu popup is shown.
package com.jetbrains.ide.model.popups

abstract class RdPopupWindowContext
