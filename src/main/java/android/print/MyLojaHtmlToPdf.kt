/*
 * Renders HTML to a PDF file in four steps. convertToPdf posts to the main thread. load builds an
 * off-screen WebView and waits for the page. print starts the WebView's print adapter and lays it
 * out with printAttributes. write streams every page into file. Each step reports failure through
 * OnCompleteConversion. After the write, the descriptor is closed and the adapter finished before
 * the caller hears the result. The WebView is destroyed by a later main-thread post.
 */
package android.print

import android.annotation.SuppressLint
import android.content.Context
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File

/**
 * Turns an HTML page into a PDF file: the page is laid out in an off-screen WebView and printed
 * through its PrintDocumentAdapter into [file]. It sits in package android.print to reach the
 * LayoutResultCallback / WriteResultCallback constructors the framework keeps to its package.
 *
 * With [localHtmlPath] set, the page is loaded from that file (so relative images beside it load
 * too); otherwise [html] is loaded as data.
 */
class MyLojaHtmlToPdf private constructor(
    private val context: Context,
    val html: String,
    val file: File,
    val printAttributes: PrintAttributes,
    val localHtmlPath: String?
) {

    /**
     * Callers implement this to get the result; load also wraps it internally so the WebView is
     * destroyed before the caller's own onSuccess or onFailed runs.
     */
    interface OnCompleteConversion {
        fun onSuccess(savedPdfFile: File)
        fun onFailed()
    }

    companion object {
        private const val TAG = "MyLojaHtmlToPdf"

        /** A4 at 600 dpi with no margins, used when the caller gives no attributes. */
        fun defaultPrintAttributes(): PrintAttributes = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()

        /**
         * Only context and file are required: build throws IllegalArgumentException without them,
         * html stays empty unless set, and a null printAttributes becomes
         * defaultPrintAttributes().
         */
        class Builder {
            private var context: Context? = null
            private var html: String = ""
            private var file: File? = null
            private var printAttributes: PrintAttributes? = null
            private var localHtmlPath: String? = null

            fun context(context: Context): Builder = apply { this.context = context }

            fun html(html: String): Builder = apply { this.html = html }

            fun file(file: File): Builder = apply { this.file = file }

            // Null is accepted here and means the A4 defaults at build time.
            fun printAttributes(printAttributes: PrintAttributes?): Builder =
                apply { this.printAttributes = printAttributes }

            // Once set, the html value is ignored, because load prefers the file path.
            fun localHtmlPath(localHtmlPath: String): Builder = apply { this.localHtmlPath = localHtmlPath }

            fun build(): MyLojaHtmlToPdf = MyLojaHtmlToPdf(
                requireNotNull(context) { "context is required" },
                html,
                requireNotNull(file) { "file is required" },
                printAttributes ?: defaultPrintAttributes(),
                localHtmlPath
            )
        }
    }

    /**
     * Starts the conversion on the main thread; [onComplete] is told the written file or the
     * failure once the print has finished.
     */
    fun convertToPdf(onComplete: OnCompleteConversion) {
        // WebView must be created and driven on the main thread, so the work is posted there and
        // convertToPdf returns at once.
        Handler(Looper.getMainLooper()).post {
            try {
                load(onComplete)
            } catch (e: Exception) {
                // Only the synchronous setup in load, such as the WebView constructor, is caught
                // here; later layout and write failures arrive through the print callbacks
                // instead.
                Log.e(TAG, "Could not lay out the HTML", e)
                onComplete.onFailed()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun load(onComplete: OnCompleteConversion) {
        // The WebView is never attached to a window; it only lays the page out for printing.
        val webView = WebView(context)
        webView.settings.allowFileAccess = true
        webView.webViewClient = object : WebViewClient() {
            // onPageFinished can fire more than once for one load, so this flag keeps a second
            // call from starting another print into the same file.
            private var printed = false

            override fun onPageFinished(view: WebView, url: String?) {
                if (printed) return
                printed = true
                print(view, object : OnCompleteConversion {
                    override fun onSuccess(savedPdfFile: File) {
                        // The destroy is posted, so it runs after this callback chain has returned
                        // rather than inside it.
                        Handler(Looper.getMainLooper()).post { view.destroy() }
                        onComplete.onSuccess(savedPdfFile)
                    }

                    override fun onFailed() {
                        Handler(Looper.getMainLooper()).post { view.destroy() }
                        onComplete.onFailed()
                    }
                })
            }
        }
        if (localHtmlPath != null) {
            webView.loadUrl("file://$localHtmlPath")
        } else {
            // With a null base URL, relative links inside html do not point at local files.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }

    private fun print(webView: WebView, onComplete: OnCompleteConversion) {
        // The PDF file's name is used as the print job name.
        val adapter = webView.createPrintDocumentAdapter(file.name)
        adapter.onStart()
        // Null old attributes tell the adapter this is its first layout; no cancellation signal or
        // extras are passed.
        adapter.onLayout(null, printAttributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            // The layout info and the changed flag are ignored; a finished layout always goes on
            // to write.
            override fun onLayoutFinished(info: PrintDocumentInfo?, changed: Boolean) {
                write(adapter, onComplete)
            }

            override fun onLayoutFailed(error: CharSequence?) {
                Log.e(TAG, "Layout failed: $error")
                adapter.onFinish()
                onComplete.onFailed()
            }

            override fun onLayoutCancelled() {
                adapter.onFinish()
                onComplete.onFailed()
            }
        }, null)
    }

    private fun write(adapter: PrintDocumentAdapter, onComplete: OnCompleteConversion) {
        // The result of mkdirs is not checked; if the folder is still missing, the open below
        // throws and is reported as a failure.
        file.parentFile?.mkdirs()
        // CREATE with TRUNCATE means an existing file at this path is overwritten from the start.
        val descriptor = try {
            ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_READ_WRITE
            )
        } catch (e: Exception) {
            Log.e(TAG, "Could not open the PDF file", e)
            adapter.onFinish()
            onComplete.onFailed()
            return
        }
        // Every page is requested, and the new CancellationSignal is never cancelled in this code.
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), descriptor, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(pages: Array<out PageRange>?) {
                // The descriptor is closed before the caller is told, so the caller receives a
                // file that is no longer being written.
                descriptor.close()
                adapter.onFinish()
                onComplete.onSuccess(file)
            }

            override fun onWriteFailed(error: CharSequence?) {
                Log.e(TAG, "Write failed: $error")
                descriptor.close()
                adapter.onFinish()
                onComplete.onFailed()
            }

            override fun onWriteCancelled() {
                descriptor.close()
                adapter.onFinish()
                onComplete.onFailed()
            }
        })
    }
}
