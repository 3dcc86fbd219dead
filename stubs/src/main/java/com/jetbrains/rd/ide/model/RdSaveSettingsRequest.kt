// Stand-in for the rd IDE model's RdSaveSettingsRequest: asks the backend to save its settings.
package com.jetbrains.rd.ide.model

class RdSaveSettingsRequest(val forceSaveAllSettings: Boolean, val forceExecuteImmediately: Boolean) : RdRequest()
