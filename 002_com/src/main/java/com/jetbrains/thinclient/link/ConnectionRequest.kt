package com.jetbrains.thinclient.link

/** What a link asks the link connection loop to do. */
sealed interface ConnectionRequest
