// Stand-in for the rd IDE model's JbaAuthData: the client's account sign-in.
package com.jetbrains.rd.ide.model

data class JbaAuthData(val jbaUser: JbaUserModel?, val idToken: String?)
