/*
 * Serializable record of one client build: name, version, client and JRE URLs, feature set,
 * optional modules and build number.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * When decoding, the last three properties may be missing from input and then take their null
 * defaults.
 */
@Serializable
data class ClientDescriptor(
    public val name: String,
    public val version: String,
    @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
    public val clientUrl: String,
    public val compatibleClientUrl: String?,
    @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
    public val jreUrl: String?,
    public val features: Set<ClientFeature>,
    public val modules: List<ClientModule>? = null,
    public val compatibleJreUrl: String? = null,
    public val buildNumber: String? = null,
) {
    /**
     * The empty companion object gives the class a Companion that extension functions can target.
     */
    public companion object {}
}
