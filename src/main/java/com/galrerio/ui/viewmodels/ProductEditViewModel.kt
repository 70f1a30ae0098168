package com.galrerio.ui.viewmodels

/**
 * Sentinel value for when no provider is selected.
 */
const val NO_SELECTED_PROVIDER_ID = -1
