// Stand-in for the rd IDE model's JbaUserModel: the signed-in account user as sent over the protocol.
package com.jetbrains.rd.ide.model

data class JbaUserModel(val id: String, val loginName: String?, val email: String?)
