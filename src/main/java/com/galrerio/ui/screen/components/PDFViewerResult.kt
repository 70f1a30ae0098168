/*
 * Parcelable pair of a file path and HTML text, so it can travel through Android bundles.
 */
package com.galrerio.ui.screen.components

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PDFViewerResult(
	val filePath: String,
	val html:String,
):Parcelable
