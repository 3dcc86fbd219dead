/*
 * Builds the backend request to save settings and carries both force flags exactly as the caller
 * gave them.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveSettingsRequest(private val forceSaveAllSettings: Boolean, private val forceExecuteImmediately: Boolean) : FrontendSimpleRequest()
{
    private companion object
    {
        private val debugDescriptionText:String get() = ""
    }

    /**
     * Returns the same text every time, whatever the flags are.
     */
    override fun debugDescription(): String
    {
        return debugDescriptionText
    }

    override fun createModel():RdSaveSettingsRequest
    {
        // The model gets forceSaveAllSettings first, then forceExecuteImmediately.
        return RdSaveSettingsRequest(forceSaveAllSettings, forceExecuteImmediately)
    }
}
