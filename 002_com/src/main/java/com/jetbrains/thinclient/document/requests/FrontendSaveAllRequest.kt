/*
 * Defines a simple frontend request whose model is an RdSaveAllRequest, with the companion's fixed
 * debug text.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest()
{
    private companion object
    {
        private val debugDescriptionText:String get() = ""
    }

    override fun debugDescription(): String
    {
        return debugDescriptionText
    }

    /**
     * The override narrows the declared return type to RdSaveAllRequest, so code holding this
     * class gets the specific model type.
     */
    override fun createModel():RdSaveAllRequest
    {
        return RdSaveAllRequest()
    }
}
