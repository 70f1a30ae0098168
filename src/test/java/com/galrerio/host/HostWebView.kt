// Host stand-in (test scope; a global shadow listed in src/test/resources/robolectric.properties): the
// WebView renderer, which this JVM lacks. Robolectric's WebView never finishes a page load and cannot print.
// Here a load finishes (onPageFinished comes, as Robolectric's own "successful page load" gives it) and the
// print adapter writes a real PDF (PDFBox) holding the text of the loaded page, laid out as plain lines on
// pages of the requested size: what MyLojaHtmlToPdf asks of a WebView, no HTML layout.
package com.galrerio.host

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.text.Html
import android.webkit.WebView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class HostWebView : ShadowWebView() {

    init {
        performSuccessfulPageLoadClientCallbacks()
    }

    @Implementation
    protected fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter = object : PrintDocumentAdapter() {
        private var attributes: PrintAttributes? = null

        override fun onLayout(
            oldAttributes: PrintAttributes?, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal?,
            callback: LayoutResultCallback, extras: Bundle?
        ) {
            attributes = newAttributes
            callback.onLayoutFinished(PrintDocumentInfo.Builder(documentName).build(), true)
        }

        override fun onWrite(
            pages: Array<out PageRange>, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal,
            callback: WriteResultCallback
        ) {
            FileOutputStream(destination.fileDescriptor).apply { write(pdf(pageText(), attributes?.mediaSize)); flush() }
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        }
    }

    /** The loaded page (data, or a file:// URL) as text: one line per paragraph, table row or break. */
    private fun pageText(): String {
        val html = lastLoadDataWithBaseURL?.data ?: lastLoadedUrl?.let { File(URI(it)).readText() } ?: ""
        val body = html.replace(Regex("(?is)<(head|style|script)\\b.*?</\\1>"), "")
            .replace(Regex("(?i)</t[dh]>"), "&nbsp; ").replace(Regex("(?i)</tr>"), "<br>")
        // images become U+FFFC, which has no place in a text page
        return Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString().replace("\uFFFC", "")
    }

    private fun pdf(text: String, size: PrintAttributes.MediaSize?): ByteArray {
        val media = size ?: PrintAttributes.MediaSize.ISO_A4
        val box = PDRectangle(media.widthMils * 72f / 1000, media.heightMils * 72f / 1000)
        val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)
        val lines = text.lines().map { line -> line.map { c -> if (runCatching { font.encode("$c") }.isSuccess) c else '?' }.joinToString("") }
            .flatMap { wrap(it, font, box.width - 2 * MARGIN) }
        PDDocument().use { document ->
            lines.chunked(((box.height - 2 * MARGIN) / LEADING).toInt().coerceAtLeast(1)).ifEmpty { listOf(emptyList()) }.forEach { chunk ->
                val page = PDPage(box).also { document.addPage(it) }
                PDPageContentStream(document, page).use { stream ->
                    stream.beginText()
                    stream.setFont(font, FONT_SIZE)
                    stream.setLeading(LEADING)
                    stream.newLineAtOffset(MARGIN, box.height - MARGIN)
                    chunk.forEach { stream.showText(it); stream.newLine() }
                    stream.endText()
                }
            }
            return ByteArrayOutputStream().also { document.save(it) }.toByteArray()
        }
    }

    /** [line] cut at spaces into lines no wider than [width] points. */
    private fun wrap(line: String, font: PDType1Font, width: Float): List<String> {
        val out = mutableListOf<String>()
        var current = ""
        for (word in line.split(' ')) {
            val next = if (current.isEmpty()) word else "$current $word"
            if (current.isNotEmpty() && font.getStringWidth(next) / 1000 * FONT_SIZE > width) {
                out += current
                current = word
            } else {
                current = next
            }
        }
        return out + current
    }

    private companion object {
        const val MARGIN = 36f
        const val FONT_SIZE = 10f
        const val LEADING = 13f
    }
}
