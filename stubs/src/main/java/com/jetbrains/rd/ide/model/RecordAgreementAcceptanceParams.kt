// Stand-in for the rd IDE model's RecordAgreementAcceptanceParams.
package com.jetbrains.rd.ide.model

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)
