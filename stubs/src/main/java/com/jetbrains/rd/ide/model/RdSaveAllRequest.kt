// Stand-in for the rd IDE model's RdSaveAllRequest: asks the backend to save documents and settings.
package com.jetbrains.rd.ide.model

class RdSaveAllRequest(val forceSaveAllSettings: Boolean = false, val forceExecuteImmediately: Boolean = false) : RdRequest()
