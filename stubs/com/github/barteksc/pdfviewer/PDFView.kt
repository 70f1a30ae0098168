// A stand-in for the barteksc android-pdf-viewer PDFView (not the real library): it loads a PDF file and
// shows its pages one under the other, each drawn with android.graphics.pdf.PdfRenderer.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import java.io.File

class PDFView(context: Context, set: AttributeSet?) : ScrollView(context, set) {

    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /** Number of pages shown by the last load (0 before a load or when the file could not be read). */
    var pageCount: Int = 0
        private set

    init {
        addView(pages)
    }

    fun fromFile(file: File): Configurator = Configurator(file)

    inner class Configurator internal constructor(private val file: File) {
        private var spacingDp: Int = 0

        // The argument is ignored in this stub, unlike the library, which draws annotations such
        // as form fields when enabled.
        fun enableAnnotationRendering(enable: Boolean): Configurator = this

        // The handle is ignored in this stub, so none appears; the library attaches it beside the
        // pages.
        fun scrollHandle(handle: DefaultScrollHandle?): Configurator = this

        fun spacing(spacing: Int): Configurator {
            spacingDp = spacing
            return this
        }

        // This stub renders all pages on the calling thread; the library loads in the background.
        fun load() {
            pages.removeAllViews()
            pageCount = 0
            try {
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                    PdfRenderer(descriptor).use { renderer ->
                        val targetWidth = resources.displayMetrics.widthPixels.coerceAtLeast(1)
                        val space = (spacingDp * resources.displayMetrics.density).toInt()
                        for (index in 0 until renderer.pageCount) {
                            renderer.openPage(index).use { page ->
                                val height = (page.height.toFloat() * targetWidth / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
                                val bitmap = Bitmap.createBitmap(targetWidth, height, Bitmap.Config.ARGB_8888)
                                bitmap.eraseColor(Color.WHITE)
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                val image = ImageView(context).apply {
                                    adjustViewBounds = true
                                    setImageBitmap(bitmap)
                                }
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply { bottomMargin = space }
                                pages.addView(image, params)
                            }
                        }
                        pageCount = renderer.pageCount
                    }
                }
            } catch (e: Exception) {
                Log.e("PDFView", "Could not load ${file.path}", e)
            }
        }
    }
}
