// Stand-in for the rd IDE model's sign-in result: the user on success, the error otherwise.
package com.jetbrains.rd.ide.model

data class LoginResultModel(val jbaUser: JbaUserModel?, val errorMessage: String?)
