/*
 * Defines a simple frontend request whose model is an RdRefreshRequest and whose debug description
 * is the companion's fixed text.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest()
{
    private companion object
    {
        // A getter, so the value is produced on each access rather than stored.
        private val debugDescriptionText:String get() = ""
    }

    override fun debugDescription(): String
    {
        return debugDescriptionText
    }

    /**
     * Builds a new RdRefreshRequest on every call.
     */
    override fun createModel():RdRequest
    {
        return RdRefreshRequest()
    }
}
