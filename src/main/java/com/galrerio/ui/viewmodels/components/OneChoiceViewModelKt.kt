/*
 * Negative sentinel choice ids and the default result key for the pickers.
 */
package com.galrerio.ui.viewmodels.components

const val NO_CHOICE_SELECTED = -9
const val KEY_ONE_CHOICE_RESULT = "one_choice_result_key"
const val CHOICE_SELECTED_ALL = -10
