/*
 * Mutable holder of a nullable bitmap, a description, a date string and an optional solved
 * description.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

data class ItemLastConflictViewModel(
    var img: Bitmap?, var desc: String, var date: String, var descSolved: String?
)
