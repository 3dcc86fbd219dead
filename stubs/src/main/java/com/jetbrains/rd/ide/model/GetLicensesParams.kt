// Stand-in for the rd IDE model's GetLicensesParams.
package com.jetbrains.rd.ide.model

data class GetLicensesParams(val productCode: String)
