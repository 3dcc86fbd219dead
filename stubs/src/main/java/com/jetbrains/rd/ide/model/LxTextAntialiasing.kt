// Stand-in for the rd IDE model's text antialiasing modes.
package com.jetbrains.rd.ide.model

enum class LxTextAntialiasing { Off, Greyscale, Subpixel }
