package com.galrerio.ui.viewmodels

/**
 * The key's value is its own name, so it is used as a plain string key.
 */
const val IS_TO_CLOSE_WINDOWS_WHEN_CATEGORY_CHANGE = "IS_TO_CLOSE_WINDOWS_WHEN_CATEGORY_CHANGE"
