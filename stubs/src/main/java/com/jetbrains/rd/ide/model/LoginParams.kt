// Stand-in for the rd IDE model's LoginParams: a request to sign in on the client.
package com.jetbrains.rd.ide.model

data class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)
