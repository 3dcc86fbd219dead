package com.jetbrains.thinclient.sshAgentProxy

/** How long an answer to the SSH consent dialog holds. */
enum class ProvideAccessType { AllowForSession, AllowForThisRequest }
