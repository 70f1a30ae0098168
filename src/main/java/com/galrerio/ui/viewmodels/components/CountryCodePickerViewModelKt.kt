package com.galrerio.ui.viewmodels.components

/**
 * Default saved-state key for the picked country code when the picker receives no key argument.
 */
const val COUNTRY_NAME_CODE_KEY = "country_name_code_key"
