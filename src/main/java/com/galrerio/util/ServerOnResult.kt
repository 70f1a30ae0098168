package com.galrerio.util

import com.google.gson.annotations.SerializedName

/**
 * Server response whose JSON field descricao maps to description, defaulting to null.
 */
data class ServerOnResult(@SerializedName("descricao") val description: String? = null) {}
