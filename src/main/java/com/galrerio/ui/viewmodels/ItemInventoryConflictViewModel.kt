/*
 * Mutable holder of a non-null bitmap with its description and quantity, both kept as strings.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

data class ItemInventoryConflictViewModel(var img: Bitmap, var desc: String, var quantity: String)
