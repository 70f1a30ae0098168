/*
 * Holds one conflict report entry's image, texts, status color and clickable flag, all nullable.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color

data class ItemConflictReportViewModel(
    var img: Bitmap?,
    var desc: String?,
    var date: String?,
    var solvedText: String?,
    var colorSolvedText: Color?,
    var isClickable: Boolean?
)
