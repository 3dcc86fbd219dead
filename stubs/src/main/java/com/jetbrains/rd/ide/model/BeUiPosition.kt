// Stand-in for the rd IDE model's BeUiPosition: the side of its target a balloon is shown on.
package com.jetbrains.rd.ide.model

enum class BeUiPosition { Below, Above, Left, Right }
