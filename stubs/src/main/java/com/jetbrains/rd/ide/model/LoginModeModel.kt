// Stand-in for the rd IDE model's sign-in mode.
package com.jetbrains.rd.ide.model

enum class LoginModeModel {
  AUTO,
  BROWSER,
}
