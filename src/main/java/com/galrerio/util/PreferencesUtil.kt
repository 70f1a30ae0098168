package com.galrerio.util

/**
 * All reads and writes must use this same name to see the same stored values.
 */
const val PREFERENCE_NAME = "preferences"

// Code to Enable Logs to Developers
const val CODE_LOG_ENABLE_ADMIN_FUNCTIONS = "378965"
