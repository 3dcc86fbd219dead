// Stand-in for the rd IDE model's BePopupPositionDataContextContext: where the client's data context suggests.
package com.jetbrains.rd.ide.model

class BePopupPositionDataContextContext : BePopupPositionContext()
