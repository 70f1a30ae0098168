package com.galrerio.ui.viewmodels

/**
 * The key text equals the constant name. Writers and readers must use this same string.
 */
const val BAR_DATA_ARG = "BAR_DATA_ARG"
