package com.galrerio.util

/**
 * Represents the data of html pdf.
 *
 * @property nameArchive The name of the Html File referring to the pdf.
 * @property html The string of html pdf.
 */
data class PdfInformation(
    val nameArchive: String,
    val html: String,
)
