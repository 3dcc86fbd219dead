// Stand-in for the rd IDE model's RdRequest: a request the frontend queues for the backend.
package com.jetbrains.rd.ide.model

abstract class RdRequest
