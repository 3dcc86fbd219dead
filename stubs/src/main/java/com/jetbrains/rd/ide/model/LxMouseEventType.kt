// Stand-in for the rd IDE model's LxMouseEventType: the kind of a mouse event.
package com.jetbrains.rd.ide.model

enum class LxMouseEventType { Pressed, Released, Clicked, Moved, Dragged, Entered, Exited, Wheel }
