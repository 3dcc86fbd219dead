// Stand-in for the rd IDE model's BePopupPositionContext: where a popup or balloon is shown on the client.
package com.jetbrains.rd.ide.model

abstract class BePopupPositionContext
