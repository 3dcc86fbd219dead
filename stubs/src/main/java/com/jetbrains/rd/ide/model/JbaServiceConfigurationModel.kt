// Stand-in for the rd IDE model's account service configuration.
package com.jetbrains.rd.ide.model

data class JbaServiceConfigurationModel(val accountServiceUrl: String?)
