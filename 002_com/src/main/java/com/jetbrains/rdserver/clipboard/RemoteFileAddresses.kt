@file:JvmName("RemoteFileAddressesKt")
package com.jetbrains.rdserver.clipboard

import com.jetbrains.codeWithMe.model.RemoteFileAddress
import java.io.File

/** The address under which the backend fetches this client file (an absolute path). */
fun String.toRemoteFileAddress(): RemoteFileAddress = RemoteFileAddress(File(this).absolutePath.replace(File.separatorChar, '/'))
