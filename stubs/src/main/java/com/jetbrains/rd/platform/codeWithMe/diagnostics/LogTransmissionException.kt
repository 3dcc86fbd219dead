// Stand-in for the rd platform's LogTransmissionException: logs could not be got from a client.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

class LogTransmissionException(message: String) : Exception(message)
