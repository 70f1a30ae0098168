package com.galrerio.ui.viewmodels

/**
 * Compile-time constant inlined at each use; changing it requires recompiling callers.
 */
const val IS_THERMAL_PRINT_AVAILABLE =  true
