package com.jetbrains.codeWithMe.security

/**
 * Holds a licence token for the validation the licence check reaches through a hidden member.
 */
class TokenValidator(val token: String)
