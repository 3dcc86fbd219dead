package com.jetbrains.codeWithMe.model

import java.util.UUID

/** A port-forwarding suggestion in a client's action context, by its id. */
data class SuggestionTimestampModel(val suggestionId: UUID)
