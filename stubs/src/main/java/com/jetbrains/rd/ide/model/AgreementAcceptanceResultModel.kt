// Stand-in for the rd IDE model's agreement acceptance result: null error on success.
package com.jetbrains.rd.ide.model

data class AgreementAcceptanceResultModel(val errorMessage: String?)
