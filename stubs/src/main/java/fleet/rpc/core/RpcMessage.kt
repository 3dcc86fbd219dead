// Stand-in for fleet's RpcMessage: call requests and results carrying metadata.
package fleet.rpc.core

import kotlinx.serialization.json.JsonElement

sealed class RpcMessage {
  data class CallRequest(val requestId: String, val meta: Map<String, JsonElement> = emptyMap()) : RpcMessage()

  data class CallResult(val requestId: String, val meta: Map<String, JsonElement> = emptyMap()) : RpcMessage()
}
