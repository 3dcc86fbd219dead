// Stand-in for the rd IDE model's IssueTrialLicenseParams: a trial request for a product with the consents given.
package com.jetbrains.rd.ide.model

data class IssueTrialLicenseParams(val productCode: String, val consentOptions: List<String>)
