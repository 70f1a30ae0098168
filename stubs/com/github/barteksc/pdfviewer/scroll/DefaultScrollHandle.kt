// A stand-in for the barteksc android-pdf-viewer DefaultScrollHandle (not the real library): the stand-in
// PDFView scrolls as a plain ScrollView, so the handle holds nothing.
package com.github.barteksc.pdfviewer.scroll

import android.content.Context

class DefaultScrollHandle(val context: Context)
