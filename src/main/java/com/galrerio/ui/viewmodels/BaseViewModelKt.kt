/*
 * Top-level constants shared by the view models: two log tags and an integer marker for a missing
 * result.
 */
@file:JvmName("BaseViewModelKt")

package com.galrerio.ui.viewmodels

const val TAG_LIFECYCLE_EVENT = "LIFECYCLE_EVENT"
const val TAG_LOG_EVENT = "LOG_EVENT"
const val NO_RESULT_AS_INT = -555
