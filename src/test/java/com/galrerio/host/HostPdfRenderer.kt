// Host stand-in (test scope; global shadows listed in src/test/resources/robolectric.properties): the PDF
// renderer (android.graphics.pdf.PdfRenderer and its Page), which this JVM lacks: the real one needs the
// descriptor's int fd (closed to us without --add-opens java.base/java.io) and a native renderer. Here the
// document is read through the descriptor's stream and its pages are drawn with PDFBox (test scope): what the
// PDF viewer stand-in (stubs/.../PDFView.kt) asks: page count, page sizes in points, a page drawn into a Bitmap.
package com.galrerio.host

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

@Implements(PdfRenderer::class)
class HostPdfRenderer {
    @RealObject private lateinit var real: PdfRenderer
    private lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // not closed here: the stream's close would close the caller's descriptor
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, from(PdfRenderer::class.java, real), from(Int::class.javaPrimitiveType, index)
    )

    @Implementation
    protected fun close() = document.close()

    @Implements(PdfRenderer.Page::class)
    class Page {
        private lateinit var document: PDDocument
        private var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            document = Shadow.extract<HostPdfRenderer>(renderer).document
            this.index = index
        }

        @Implementation
        protected fun getWidth(): Int = document.getPage(index).cropBox.width.toInt()

        @Implementation
        protected fun getHeight(): Int = document.getPage(index).cropBox.height.toInt()

        /** The page scaled to the bitmap's width (no clip or transform: PDFView passes none). */
        @Implementation
        protected fun render(destination: Bitmap, clip: Rect?, transform: Matrix?, renderMode: Int) {
            val image = PDFRenderer(document).renderImage(index, destination.width.toFloat() / getWidth())
            val width = minOf(image.width, destination.width)
            val height = minOf(image.height, destination.height)
            destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height)
        }

        @Implementation
        protected fun close() {}
    }
}
