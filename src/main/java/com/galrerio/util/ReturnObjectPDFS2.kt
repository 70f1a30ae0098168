package com.galrerio.util

/**
 * Result holding generated HTML text and an optional message string.
 */
data class ReturnObjectPDFS2(val html: String, val msg: String?) {}
