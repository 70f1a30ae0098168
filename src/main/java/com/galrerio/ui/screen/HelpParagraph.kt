/*
 * Parcelable holder of two optional strings, text and textHighlight, both null by default.
 */
package com.galrerio.ui.screen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HelpParagraph(
    val text: String? = null,
    val textHighlight: String? = null
) : Parcelable
