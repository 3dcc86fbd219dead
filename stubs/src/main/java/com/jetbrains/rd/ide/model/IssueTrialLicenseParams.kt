// Stand-in for the rd IDE model's IssueTrialLicenseParams: a trial request for a product with the consents given.
package com.jetbrains.rd.ide.model

data class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)
