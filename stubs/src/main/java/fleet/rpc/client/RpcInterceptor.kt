// Stand-in for fleet's RpcInterceptor: sees each outgoing call request and each call result.
package fleet.rpc.client

import fleet.rpc.core.RpcMessage

interface RpcInterceptor {
  suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest = request

  suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {}
}
