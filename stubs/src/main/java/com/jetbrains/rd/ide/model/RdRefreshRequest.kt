// Stand-in for the rd IDE model's RdRefreshRequest: asks the backend to refresh its file system.
package com.jetbrains.rd.ide.model

class RdRefreshRequest : RdRequest()
