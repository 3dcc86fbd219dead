package com.jetbrains.thinclient.connection

/** Why a connection failed. */
object ConnectionFailures {
  /** A failure the user is shown with its text. */
  open class RemoteDevException(message: String, cause: Throwable? = null) : Exception(message, cause) {
    /**
     * Falls back to the class name when the exception has no message.
     */
    fun errorText(): String = message ?: javaClass.simpleName
  }

  /** A failure after which connecting again may succeed. */
  class RetryableFailure(message: String, cause: Throwable? = null) : RemoteDevException(message, cause)

  /** The host names a product this frontend has no descriptor for. */
  class ProductDescriptorMissing(productInfo: Any) : RemoteDevException("No product descriptor for $productInfo")
}
