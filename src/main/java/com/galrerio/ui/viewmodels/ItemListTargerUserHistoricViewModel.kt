/*
 * Mutable pair of a non-null bitmap and its description text.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

data class ItemListTargerUserHistoricViewModel(var img: Bitmap, var desc: String)
