// Stand-in for the rd IDE model's licence list result: the licences on success, the error otherwise.
package com.jetbrains.rd.ide.model

data class LicenseListResultModel(val licenses: List<String>?, val errorMessage: String?)
