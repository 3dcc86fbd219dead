// Stand-in for the rd popup model's RdDefaultPopupWindowContext: the default place of a menu popup.
package com.jetbrains.ide.model.popups

class RdDefaultPopupWindowContext : RdPopupWindowContext()
